/*
 * Shows the details of one comic series. onActivityCreated closes the activity if no way to find
 * the series was given, and otherwise starts loader 19. onCreateLoader chooses the series by album
 * id, then by a given URI, then by series id. bindSerie copies the first cursor row into views
 * looked up through the activity, hides each label and value pair whose value is empty, and
 * records the local plate image path. The click listeners set in onCreateView call openWebLink,
 * openBelLink and openImages, which read the link views and imagePaths filled by bindSerie and
 * pass them to actionListener.
 */
package com.fennevik.android.bdroid.fragment;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.table.AlbumTable;
import com.fennevik.android.bdroid.data.table.ParamProperties;
import com.fennevik.android.bdroid.data.table.SeriesTable;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.ui.able.BaseDetailFragment;
import com.fennevik.android.bdroid.ui.able.IAction.EnumAction;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.widget.AsyncImageView;
import com.fennevik.bdroid.net.EnumImageDirectory;

import java.io.File;
import java.util.ArrayList;

public class SerieInfoFragment  extends BaseDetailFragment implements LoaderCallbacks<Cursor> {


	/**
	 * Set in onCreateView only when the layout has the web link block; while it is null, bindSerie
	 * and openWebLink skip the web link.
	 */
	private TextView webLinkView;
	/**
	 * Set only when the layout has the BEL block; while it is null, bindSerie and openBelLink skip
	 * that link.
	 */
	private TextView belLinkView;
	/**
	 * Holds at most the local plate path, and only when that file exists; it is cleared on each
	 * bind and handed to the images action.
	 */
	private final ArrayList<String> imagePaths = new ArrayList<String>();


	public String getAlbumId(){
		return getArguments().getString("albumId");
	}

	/**
	 * Fills the views from the first row. NoteGlobale is scaled to the star count as a value out
	 * of 10, so 5 stars and a note of 7 give 3.5.
	 */
	public void bindSerie(Loader<Cursor> loader, Cursor data){		
		if (data != null && data.moveToFirst()) {
			String titre = data.getString(data.getColumnIndex("Titre"));
			String planche = data.getString(data.getColumnIndex("Planche"));
			String style = data.getString(data.getColumnIndex("Style"));
			String langue = data.getString(data.getColumnIndex("Langue"));
			String origine = SeriesTable.getOriginLabel(data.getInt(data.getColumnIndex("Origine")));
			String enCours = "";
			// If reading EnCours throws, for example when the cursor spells the column Encours and
			// getColumnIndex returns -1, it is read again using that spelling.
			try {
				enCours = SeriesTable.getStatusLabel(data.getInt(data.getColumnIndex("EnCours")));
			} catch (Exception e) {
				enCours = SeriesTable.getStatusLabel(data.getInt(data.getColumnIndex("Encours")));
			}

			int noteGenerale = data.getInt(data.getColumnIndex("NoteGlobale"));
			String resume = data.getString(data.getColumnIndex("Commentaire"));
			String lienWeb = data.getString(data.getColumnIndex("Internet"));
			// The built BEL URL fills belLinkView, and openBelLink later sends that text.
			String idBEL = StringUtils.buildBelUrl(data.getString(data.getColumnIndex("IdBEL")),titre);
			String perso1 = data.getString(data.getColumnIndex("Perso1"));
			String perso2 = data.getString(data.getColumnIndex("Perso2"));


			if (titleCallback != null) {
				titleCallback.onItemValueChanged(titre, 0, this);
			}

			// The image view gets both the file and a URL for the plate, but the path is recorded
			// only if the file exists.
			File imageFile = StoragePaths.getImageFile(getActivity(), planche, EnumImageDirectory.PLANCHE);
			imagePaths.clear();
			if (imageFile != null && imageFile.exists()) {
				imagePaths.add(imageFile.getPath());
			}
			((AsyncImageView)getActivity().findViewById(R.id.aiv_serie_info_img)).setImage(imageFile,StoragePaths.getImageUrl(planche, EnumImageDirectory.PLANCHE), false);
			((TextView)getActivity().findViewById(R.id.tv_serie_info_titre)).setText(titre);

			TextView styleDetail = (TextView)getActivity().findViewById(R.id.tv_serie_info_style);
			TextView styleView = (TextView)getActivity().findViewById(R.id.tv_serie_info_style_name);

			// Label and value are shown or hidden together, so an empty value never leaves a label
			// behind.
			if (StringUtils.isNotEmpty(style)) {
				styleView.setVisibility(View.VISIBLE);
				styleDetail.setVisibility(View.VISIBLE);
				styleDetail.setText(style);
			} else {
				styleView.setVisibility(View.GONE);
				styleDetail.setVisibility(View.GONE);
			}

			TextView origineDetail = (TextView)getActivity().findViewById(R.id.tv_serie_info_origine);
			TextView origineView = (TextView)getActivity().findViewById(R.id.tv_serie_info_origine_name);
			if (StringUtils.isNotEmpty(origine)) {
				origineView.setVisibility(View.VISIBLE);
				origineDetail.setVisibility(View.VISIBLE);
				origineDetail.setText(origine);
			} else {
				origineView.setVisibility(View.GONE);
				origineDetail.setVisibility(View.GONE);
			}

			TextView langueDetail = (TextView)getActivity().findViewById(R.id.tv_serie_info_langue);
			TextView langueView = (TextView)getActivity().findViewById(R.id.tv_serie_info_langue_name);
			if (StringUtils.isNotEmpty(langue)) {
				langueView.setVisibility(View.VISIBLE);
				langueDetail.setVisibility(View.VISIBLE);
				langueDetail.setText(langue);
			} else {
				langueView.setVisibility(View.GONE);
				langueDetail.setVisibility(View.GONE);
			}
			TextView encoursDetail = (TextView)getActivity().findViewById(R.id.tv_serie_info_statut);
			TextView encoursView = (TextView)getActivity().findViewById(R.id.tv_serie_info_statut_name);
			if (StringUtils.isNotEmpty(enCours)) {
				encoursView.setVisibility(View.VISIBLE);
				encoursDetail.setVisibility(View.VISIBLE);
				encoursDetail.setText(enCours);
			} else {
				encoursView.setVisibility(View.GONE);
				encoursDetail.setVisibility(View.GONE);
			}
			((RatingBar)getActivity().findViewById(R.id.rb_serie_info_global)).setRating( getResources().getInteger(R.integer.details_star_number)*noteGenerale/10f);

			// Becomes true when either link is shown, and decides whether the link header image
			// appears.
			boolean linksBlocVisible = false;

			LinearLayout gotoweb = (LinearLayout)getActivity().findViewById(R.id.gotoweb_serie);
			// A link is shown only if its text view was found in onCreateView and the value is
			// non-empty. The null check on gotoweb lets layouts without the block pass.
			if (webLinkView != null && StringUtils.isNotEmpty(lienWeb)) {
				gotoweb.setVisibility(View.VISIBLE);
				webLinkView.setText(lienWeb);
				linksBlocVisible = true;
			} else if (gotoweb != null) {
				gotoweb.setVisibility(View.GONE);
			}


			LinearLayout gotoBel = (LinearLayout)getActivity().findViewById(R.id.gotobel_serie);
			if (belLinkView  != null && StringUtils.isNotEmpty(idBEL)) {
				gotoBel.setVisibility(View.VISIBLE);
				belLinkView.setText(idBEL);
				linksBlocVisible = true;
			} else if (gotoBel != null) {
				gotoBel.setVisibility(View.GONE);
			}

			/* Titre bloc lien */
			ImageView topLien = ((ImageView)getActivity().findViewById(R.id.id_top_lien_serie));
			if(null!=topLien){	
				topLien.setVisibility(linksBlocVisible ? View.VISIBLE:View.GONE);
			}

			TextView perso1Detail = (TextView)getActivity().findViewById(R.id.tv_serie_info_perso_1);
			TextView perso1View = (TextView)getActivity().findViewById(R.id.tv_serie_info_perso_1_name);
			if (StringUtils.isNotEmpty(perso1)) {
				perso1View.setVisibility(View.VISIBLE);
				perso1Detail.setVisibility(View.VISIBLE);
				perso1Detail.setText(perso1);
				// The label comes from the PersoSerie1 parameter, with "Perso 1 :" used when that
				// parameter is absent.
				String nomPerso = ParamProperties.getParam(getActivity(),"PersoSerie1");
				perso1View.setText( nomPerso != null ? nomPerso : "Perso 1 :");
			} else {
				perso1View.setVisibility(View.GONE);
				perso1Detail.setVisibility(View.GONE);
			}

			TextView perso2Detail = (TextView)getActivity().findViewById(R.id.tv_serie_info_perso_2);
			TextView perso2View = (TextView)getActivity().findViewById(R.id.tv_serie_info_perso_2_name);
			if (StringUtils.isNotEmpty(perso2)) {
				perso2View.setVisibility(View.VISIBLE);
				perso2Detail.setVisibility(View.VISIBLE);
				perso2Detail.setText(perso2);
				String nomPerso = ParamProperties.getParam(getActivity(),"PersoSerie2");
				perso2View.setText(	nomPerso != null ? nomPerso : "Perso 2 :");
			} else {
				perso2View.setVisibility(View.GONE);
				perso2Detail.setVisibility(View.GONE);	
			}

			((TextView)getActivity().findViewById(R.id.tv_serie_info_resume)).setText(resume);

		}
		// La vue n'est plus vide
		if (isResumed()) {
			// Ends the loading state set in onActivityCreated even when no row was found. The
			// animated form is used only while the fragment is resumed.
			setShown(true);
		} else {
			setShownNoAnimation(true);
		}

	}

	public String getSerieId(){
		// Null or empty counts as missing in onActivityCreated.
		return getArguments().getString("_id");
	}

	protected void openBelLink() {
		// The URL is the text that bindSerie last wrote into the BEL view.
		if (belLinkView != null && belLinkView.getText() != null && actionListener != null) {
			Bundle bundle = new Bundle();
			bundle.putString("url", belLinkView.getText().toString());
			actionListener.performAction(EnumAction.LIEN, bundle);
		}
	}

	protected void openImages() {
		if (actionListener != null) {
			Bundle bundle = new Bundle();
			bundle.putString("_id", getSerieId());
			// The record kind is sent as the SERIE ordinal, so the receiver must decode it with
			// the same enum order.
			bundle.putInt("type", EnumAction.SERIE.ordinal());
			bundle.putStringArrayList("listString", imagePaths);
			actionListener.performAction(EnumAction.IMAGES, bundle);
		}
	}

	protected void openWebLink() {
		if (webLinkView != null && webLinkView.getText() != null && actionListener != null) {
			Bundle bundle = new Bundle();
			bundle.putString("url", webLinkView.getText().toString());
			actionListener.performAction(EnumAction.LIEN, bundle);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a series id, album id or uri the screen is closed, and nothing loads.
		if ((getSerieId() == null || getSerieId().length() == 0) && getAlbumId() == null && !getArguments().containsKey("uri")) {
			// Finishing and returning means no loader starts. A non-empty "_id", any non-null
			// albumId, or the presence of a "uri" key is enough to continue.
			getActivity().finish();
			return;
		}
		// We have a menu item to show in action bar.
		setHasOptionsMenu(true);
		// Display the progress bar
		setShown(false);
		// Prepare the loader.  Either re-connect with an existing one,
		// or start a new one.
		getLoaderManager().initLoader(19, getArguments(), this);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		/*
		 * Appel la loader pour retourner le curseur correspondant à la série sélectionné.
		 * 
		 * Prendre en compte l'initialisation : 
		 * -a partir du détail de l'album avec l'albumId
		 * -a partir de la liste des séries avec l'uri
		 * -a partir de la recherche.
		 */

		Uri uri = null;
		String [] columns = null;

		if (args.containsKey("uri")) {
			// Read from getArguments(), which is the same bundle that onActivityCreated passed to
			// initLoader.
			uri = (Uri) getArguments().get("uri");
		}

		// An album id wins over any uri. The album URI is queried with SERIES.* so the row holds
		// that album's series columns, and Long.valueOf throws on a non-numeric id.
		if (getArguments().getString("albumId") != null) {
			// Recherche par AlbumId...
			uri = ContentUris.withAppendedId(AlbumTable.CONTENT_URI, Long.valueOf(getAlbumId()));
			columns = 
					new String[] { "SERIES.*"};

		} else if (uri == null) {
			// Reached only when neither albumId nor a non-null uri argument was given.
			uri = ContentUris.withAppendedId(SeriesTable.CONTENT_URI, Long.valueOf(getSerieId()));
		}

		// A null projection, in the uri and series-id cases, requests every column the provider
		// returns.
		return new CursorLoader(getActivity(), 
				uri, 
				columns, 
				null, 
				null, 
				null);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Inflate the Fragment's layout.
		View v = inflater.inflate(R.layout.item_view_serie_info, container, false);

		// Lien web et bel !
		View weblienView = v.findViewById(R.id.gotoweb_serie);
		// The whole block takes the click, while the inner text view holds the link that
		// openWebLink reads.
		if (weblienView != null) {
			webLinkView = (TextView)v.findViewById(R.id.gotoweb_serie_text);
			weblienView.setOnClickListener(new WebLinkClickListener(this));
		}
		View belLienView = v.findViewById(R.id.gotobel_serie);
		if (belLienView != null) {
			belLinkView = (TextView)v.findViewById(R.id.gotobel_serie_text);
			belLienView.setOnClickListener(new BelLinkClickListener(this));
		}

		// Clicking the plate image sends the images action for this series.
		View photoView = v.findViewById(R.id.aiv_serie_info_img);
		if (photoView != null) {
			photoView.setOnClickListener(new ImagesClickListener(this));
		}

		return v;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		bindSerie(loader, data);
	}

	/**
	 * Nothing to release here, because bindSerie copies values out of the cursor and keeps no
	 * reference to it.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}
}

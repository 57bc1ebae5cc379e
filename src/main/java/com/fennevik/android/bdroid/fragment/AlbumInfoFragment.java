/*
 * Shows the details of one album. onActivityCreated checks the "_id" argument and starts a cursor
 * loader, and onCreateLoader builds the album query. onLoadFinished hands the resulting row to
 * showAlbumDetails, which also queries the album's authors, fills the inflated layout and collects
 * the image files found on disk. onCreateView runs earlier in the fragment lifecycle: it inflates
 * the layout, keeps gotobelText and attaches click listeners to the cover, series and link views.
 * The imagePaths list and gotobelText carry state from each load to the click handlers openImages
 * and openLink, while author rows are built at runtime and send their TaggedItem through
 * notifyAction.
 */
package com.fennevik.android.bdroid.fragment;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.data.DateFormats;
import com.fennevik.android.bdroid.data.table.AlbumTable;
import com.fennevik.android.bdroid.data.table.AuthorTable;
import com.fennevik.android.bdroid.data.table.CollaboratorTable;
import com.fennevik.android.bdroid.data.table.ParamProperties;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.ui.able.BaseDetailFragment;
import com.fennevik.android.bdroid.ui.able.IAction.EnumAction;
import com.fennevik.android.bdroid.ui.bundle.IdentifiedItem;
import com.fennevik.android.bdroid.ui.bundle.TaggedItem;
import com.fennevik.android.bdroid.widget.AsyncImageView;
import com.fennevik.bdroid.net.EnumImageDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A fragment showing the details of a single album.
 */
public class AlbumInfoFragment extends BaseDetailFragment implements LoaderManager.LoaderCallbacks {

	/**
	 * Image files found for the album, in the order cover, dedicace, planche, verso; only files
	 * that exist are added. It is rebuilt on each showAlbumDetails call and handed to the image
	 * viewer by openImages.
	 */
	private final ArrayList<String> imagePaths = new ArrayList<String>();

	/**
	 * Text view inside the link row, set in onCreateView only when the layout has the
	 * gotobel_album container; while it is null, the link row stays hidden and openLink does
	 * nothing.
	 */
	private TextView gotobelText;

	public AlbumInfoFragment() {
	}

	/**
	 * Groups the collaborators by their position value, then adds one horizontal row per group to
	 * ll_album_info_collab: a bold header built from the first item's tag, followed by a vertical
	 * list of clickable names. Groups come out in HashMap key order, not cursor order. For
	 * example, two items at position 3 and one at -1 give two rows, one of them listing two names.
	 */
	private void populateCollaborators(ArrayList<TaggedItem> collabs, float textSize) {
		HashMap<Integer, ArrayList<TaggedItem>> results = new HashMap<Integer, ArrayList<TaggedItem>>();
		for (TaggedItem collab : collabs) {
			if (results.get(collab.position) == null) {
				results.put(collab.position, new ArrayList<TaggedItem>());
			}
			results.get(collab.position).add(collab);
		}
		LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.ll_album_info_collab);
		// Clearing first keeps a second load of the same fragment from appending duplicate rows.
		layout.removeAllViews();
		for (Integer key : results.keySet()) {
			LinearLayout typeLayout = new LinearLayout(getActivity());
			typeLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Converts 2 dp to pixels for the current screen; at density 2.0 this gives 4 px. A 5
			// dp right margin separates the header from the names.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
			TextView subTitle = new TextView(getActivity(), null, R.style.SubTextHeader);
			subTitle.setPadding(0, padding, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()),
					padding);
			subTitle.setTypeface(null, Typeface.BOLD);
			// textSize is the editeur view's size in pixels, which showAlbumDetails passes in, and
			// StringUtils.toScaledSize converts it before use.
			subTitle.setTextSize(StringUtils.toScaledSize(getActivity(), textSize));
			subTitle.setTextColor(getResources().getColor(R.color.texte));
			subTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			subTitle.setText(results.get(key).get(0).tag + " :");
			typeLayout.addView(subTitle);
			LinearLayout items = new LinearLayout(getActivity());
			items.setOrientation(LinearLayout.VERTICAL);
			items.setPadding(0, padding, 0, 0);
			for (TaggedItem item : results.get(key)) {
				TextView auteur = new TextView(getActivity());
				auteur.setClickable(true);
				auteur.setVisibility(View.VISIBLE);
				auteur.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				auteur.setPadding(0, 0, 0, 0);
				auteur.setTextColor(getResources().getColor(R.color.green_1));
				auteur.setTextSize(StringUtils.toScaledSize(getActivity(), textSize));
				auteur.setText(item.toString());
				// The tagged item is what AuteurClickListener passes to notifyAction.
				auteur.setTag(item);
				auteur.setOnClickListener(new AuteurClickListener());
				items.addView(auteur);
			}
			typeLayout.addView(items);
			layout.addView(typeLayout);
		}
	}

	/**
	 * The album id is kept as a string in the "_id" fragment argument; callers that need a number
	 * pass it to Long.valueOf.
	 */
	public String getAlbumId() {
		return getArguments().getString("_id");
	}

	/**
	 * Fills the views only when the cursor has a first row. Whether or not it does, the content is
	 * then shown, with animation only if the fragment is resumed.
	 */
	public void showAlbumDetails(final Loader loader, final Cursor cursor) {
		if (cursor != null && cursor.moveToFirst()) {

			ArrayList<TaggedItem> collabs = new ArrayList<TaggedItem>();

			// A second query, run synchronously through the content resolver, fetches the album's
			// author rows from AUTHORS_ALBUM_URI with the album id appended.
			Cursor subCursor = getActivity().getContentResolver().query(
					ContentUris.withAppendedId(AuthorTable.AUTHORS_ALBUM_URI, Long.valueOf(getAlbumId())), null, null, null, null);
			if (subCursor != null) {
				if (subCursor.moveToFirst()) {
					do {
						int idDetailAuteur = subCursor.getInt(subCursor.getColumnIndex("idDetailAuteur"));
						String typeCollabString = subCursor.getString(subCursor.getColumnIndex("TypeCollaboration"));
						// A row with no TypeCollaboration gets a null tag and position -1.
						// Otherwise the label comes from CollaboratorTable and the integer type
						// becomes the position, which populateCollaborators groups on.
						if (typeCollabString == null) {
							collabs.add(new TaggedItem(idDetailAuteur, null, AuthorTable.formatAuthor(
									subCursor.getString(subCursor.getColumnIndex("Nom")),
									subCursor.getString(subCursor.getColumnIndex("Prenom")),
									subCursor.getString(subCursor.getColumnIndex("Pseudo"))), -1));
						} else {
							collabs.add(new TaggedItem(idDetailAuteur, CollaboratorTable.getCollaborationLabel(subCursor.getInt(subCursor.getColumnIndex("TypeCollaboration"))),
									AuthorTable.formatAuthor(subCursor.getString(subCursor.getColumnIndex("Nom")),
											subCursor.getString(subCursor.getColumnIndex("Prenom")),
											subCursor.getString(subCursor.getColumnIndex("Pseudo"))), subCursor.getInt(subCursor
											.getColumnIndex("TypeCollaboration"))));
						}
					} while (subCursor.moveToNext());
				}
				// The sub-cursor belongs to this method, so it is closed here once every row has
				// been read.
				subCursor.close();
			}

			String numA = cursor.getString(cursor.getColumnIndex("NumA"));
			IdentifiedItem cSerie = new IdentifiedItem(cursor.getLong(cursor.getColumnIndex("IdSerie")), cursor.getString(cursor.getColumnIndex("TitreSerie")));

			String num = cursor.getString(cursor.getColumnIndex("Num"));
			boolean numExists = num != null && num.trim().length() > 0;
			boolean numAExists = numA != null && numA.trim().length() > 0;
			// Builds the display title from the optional number and its suffix. For Num "12", NumA
			// "b" and Titre "X" it gives "12b. X"; with both empty or null it is just "X" with no
			// separator.
			String titre = (numExists ? num : "") + (numAExists ? numA : "") + (numExists || numAExists ? ". " : "")
					+ cursor.getString(cursor.getColumnIndex("Titre"));

			String collection = cursor.getString(cursor.getColumnIndex("Collection"));
			String editeur = cursor.getString(cursor.getColumnIndex("Editeur"));
			String format = AlbumTable.getFormatLabel(cursor.getInt(cursor.getColumnIndex("Format")));
			String dl = DateFormats.toMonthYear(cursor.getString(cursor.getColumnIndex("DL")));

			String couverture = cursor.getString(cursor.getColumnIndex("Couverture"));
			String exlibris = cursor.getString(cursor.getColumnIndex("Exlibris"));
			String planche = cursor.getString(cursor.getColumnIndex("Planche"));

			String infos_edition = cursor.getString(cursor.getColumnIndex("InfoEdition"));
			String resume = cursor.getString(cursor.getColumnIndex("Resume"));
			String isbn = cursor.getString(cursor.getColumnIndex("Reference"));

			// The link text is built from the IdBEL value and the album title. It is shown only if
			// non-empty, and openLink later sends it as the url.
			String gotobel = StringUtils.buildBelUrl(cursor.getString(cursor.getColumnIndex("IdBEL")), cursor.getString(cursor.getColumnIndex("Titre")));

			String commentaire = cursor.getString(cursor.getColumnIndex("Commentaire"));

			String etat = AlbumTable.getConditionLabel(cursor.getInt(cursor.getColumnIndex("Etat")));
			String date_achat = DateFormats.toFrenchDate(cursor.getString(cursor.getColumnIndex("DateAchat")));
			String prix_achat = cursor.getString(cursor.getColumnIndex("PrixAchat"));
			int etatOrigine = cursor.getInt(cursor.getColumnIndex("EdO"));

			String perso1 = cursor.getString(cursor.getColumnIndex("Perso1"));
			String perso2 = cursor.getString(cursor.getColumnIndex("Perso2"));
			String perso3 = cursor.getString(cursor.getColumnIndex("Perso3"));
			// Perso4 is an integer flag shown as text: 0 becomes "non" and any other value "oui".
			String perso4 = cursor.getInt(cursor.getColumnIndex("Perso4")) == 0 ? "non" : "oui";

			String dedicace = cursor.getString(cursor.getColumnIndex("Dedicace"));
			String date_dedicace = DateFormats.toFrenchDate(cursor.getString(cursor.getColumnIndex("DateDedicace")));

			cursor.getString(cursor.getColumnIndex("CoteActuelle"));
			cursor.getString(cursor.getColumnIndex("Cycle"));

			String dateAchevementImpression = DateFormats.toMonthYear(cursor.getString(cursor.getColumnIndex("DateImpression")));
			// Any non-zero HorsSerie value counts as true.
			boolean horsserie = cursor.getInt(cursor.getColumnIndex("HorsSerie")) == 0 ? false : true;

			int nbPages = cursor.getInt(cursor.getColumnIndex("NbPages"));
			int note = cursor.getInt(cursor.getColumnIndex("Appreciation"));

			// Cleared before refilling so that a reload does not keep paths from the previous
			// load.
			imagePaths.clear();
			// Each picture name is resolved to a local file in its directory, and its path is
			// added only when the file exists on disk.
			File coverFile = StoragePaths.getImageFile(getActivity(), couverture, EnumImageDirectory.COUVERTURE);
			if (coverFile != null && coverFile.exists()) {
				imagePaths.add(coverFile.getPath());
			}
			File dedicaceFile = StoragePaths.getImageFile(getActivity(), dedicace, EnumImageDirectory.DEDICACE);
			if (dedicaceFile != null && dedicaceFile.exists()) {
				imagePaths.add(dedicaceFile.getPath());
			}
			File plancheFile = StoragePaths.getImageFile(getActivity(), planche, EnumImageDirectory.PLANCHE);
			if (plancheFile != null && plancheFile.exists()) {
				imagePaths.add(plancheFile.getPath());
			}
			File versoFile = StoragePaths.getImageFile(getActivity(), exlibris, EnumImageDirectory.VERSO);
			if (versoFile != null && versoFile.exists()) {
				imagePaths.add(versoFile.getPath());
			}

			/* update to activity */
			if (titleCallback != null) {
				// Index 0 receives the album title and index 1 the series title.
				titleCallback.onItemValueChanged(titre, 0, this);
				titleCallback.onItemValueChanged(cSerie.toString(), 1, this);
			}

			((AsyncImageView) getActivity().findViewById(R.id.aiv_album_info_img)).setImage(coverFile,
					StoragePaths.getImageUrl(couverture, EnumImageDirectory.COUVERTURE), false);

			((TextView) getActivity().findViewById(R.id.tv_album_info_titre)).setText(titre);

			TextView serie = (TextView) getActivity().findViewById(R.id.tv_album_info_serie);
			serie.setText(cSerie.toString());
			// The IdentifiedItem tag is what SerieClickListener passes to notifyAction. Before the
			// first load the tag is unset.
			serie.setTag(cSerie);

			TextView editeurView = (TextView) getActivity().findViewById(R.id.tv_album_info_editeur);
			editeurView.setText(editeur);
			// Collaborator rows are sized from the editeur view so that their text matches it.
			populateCollaborators(collabs, editeurView.getTextSize());

			((TextView) getActivity().findViewById(R.id.tv_album_info_collection)).setText(collection);
			((TextView) getActivity().findViewById(R.id.tv_album_info_format)).setText(format);
			((TextView) getActivity().findViewById(R.id.tv_album_info_dl)).setText(dl);
			((RatingBar) getActivity().findViewById(R.id.rb_album_info_note)).setRating(getResources().getInteger(R.integer.details_star_number) * note / 10f);

			TextView achevementView = (TextView) getActivity().findViewById(R.id.tv_album_info_acheve_impr);
			TextView achevementNameView = (TextView) getActivity().findViewById(R.id.tv_album_info_acheve_impr_name);
			// The print date and its label are shown or hidden together, so that no label stands
			// without a value.
			if (StringUtils.isNotEmpty(dateAchevementImpression)) {
				achevementView.setVisibility(View.VISIBLE);
				achevementView.setText(dateAchevementImpression);
				achevementNameView.setVisibility(View.VISIBLE);
			} else {
				achevementNameView.setVisibility(View.GONE);
				achevementView.setVisibility(View.GONE);
			}

			((TextView) getActivity().findViewById(R.id.tv_album_info_isbn)).setText(isbn);
			((TextView) getActivity().findViewById(R.id.tv_album_info_nb_planche)).setText(nbPages + "");

			((TextView) getActivity().findViewById(R.id.tv_album_info_achat_etat)).setText(etat);
			((TextView) getActivity().findViewById(R.id.tv_album_info_achat_eo)).setText(etatOrigine == 1 ? "Oui" : "Non");
			((TextView) getActivity().findViewById(R.id.tv_album_info_achat_date)).setText(date_achat);
			((TextView) getActivity().findViewById(R.id.tv_album_info_achat_prix)).setText(prix_achat);

			((TextView) getActivity().findViewById(R.id.tv_album_info_dedicace)).setText(horsserie ? "Oui" : "Non");
			((TextView) getActivity().findViewById(R.id.tv_album_info_date_dedicace)).setText(date_dedicace);

			TextView resumeView = (TextView) getActivity().findViewById(R.id.tv_album_info_resume);
			if (StringUtils.isNotEmpty(resume)) {
				resumeView.setVisibility(View.VISIBLE);
				// Both the bold italic prefix and the stored résumé text are parsed by
				// Html.fromHtml, so markup in the résumé is rendered.
				resumeView.setText(Html.fromHtml("<b><i>Résumé : </i></b>" + resume));
			} else {
				resumeView.setVisibility(View.GONE);
			}
			TextView infosEditionView = (TextView) getActivity().findViewById(R.id.tv_album_info_infos_edition);
			if (StringUtils.isNotEmpty(infos_edition)) {
				infosEditionView.setVisibility(View.VISIBLE);
				infosEditionView.setText(Html.fromHtml("<b><i>Info édition : </i></b>" + infos_edition));
			} else {
				infosEditionView.setVisibility(View.GONE);
			}
			TextView commentairesEditionView = (TextView) getActivity().findViewById(R.id.tv_album_info_infos_commentaire);
			if (StringUtils.isNotEmpty(commentaire)) {
				commentairesEditionView.setVisibility(View.VISIBLE);
				commentairesEditionView.setText(Html.fromHtml("<b><i>Commentaire : </i></b>" + commentaire));
			} else {
				commentairesEditionView.setVisibility(View.GONE);
			}

			TextView perso1View = (TextView) getActivity().findViewById(R.id.tv_album_info_perso_1_name);
			TextView perso1data = (TextView) getActivity().findViewById(R.id.tv_album_info_perso_1);
			if (StringUtils.isNotEmpty(perso1)) {
				perso1View.setVisibility(View.VISIBLE);
				perso1data.setVisibility(View.VISIBLE);
				perso1data.setText(perso1);
				// The label comes from the Perso1 setting read by ParamProperties, with "Perso 1
				// :" as the fallback when it is null. The other three custom fields follow the
				// same pattern.
				String label = ParamProperties.getParam(getActivity(), "Perso1");
				perso1View.setText(label != null ? label : "Perso 1 :");
			} else {
				perso1View.setVisibility(View.GONE);
				perso1data.setVisibility(View.GONE);
			}
			TextView perso2View = (TextView) getActivity().findViewById(R.id.tv_album_info_perso_2_name);
			TextView perso2data = (TextView) getActivity().findViewById(R.id.tv_album_info_perso_2);
			if (StringUtils.isNotEmpty(perso2)) {
				perso2View.setVisibility(View.VISIBLE);
				perso2data.setVisibility(View.VISIBLE);
				perso2data.setText(perso2);
				String label = ParamProperties.getParam(getActivity(), "Perso2");
				perso2View.setText(label != null ? label : "Perso 2 :");
			} else {
				perso2View.setVisibility(View.GONE);
				perso2data.setVisibility(View.GONE);
			}
			TextView perso3View = (TextView) getActivity().findViewById(R.id.tv_album_info_perso_3_name);
			TextView perso3data = (TextView) getActivity().findViewById(R.id.tv_album_info_perso_3);
			if (StringUtils.isNotEmpty(perso3)) {
				perso3View.setVisibility(View.VISIBLE);
				perso3data.setVisibility(View.VISIBLE);
				perso3data.setText(perso3);
				String label = ParamProperties.getParam(getActivity(), "Perso3");
				perso3View.setText(label != null ? label : "Perso 3 :");
			} else {
				perso3View.setVisibility(View.GONE);
				perso3data.setVisibility(View.GONE);
			}
			TextView perso4View = (TextView) getActivity().findViewById(R.id.tv_album_info_perso_4_name);
			TextView perso4data = (TextView) getActivity().findViewById(R.id.tv_album_info_perso_4);
			if (StringUtils.isNotEmpty(perso4)) {
				perso4View.setVisibility(View.VISIBLE);
				perso4data.setVisibility(View.VISIBLE);
				perso4data.setText(perso4);
				String label = ParamProperties.getParam(getActivity(), "Perso4");
				perso4View.setText(label != null ? label : "Perso 4 :");
			} else {
				perso4View.setVisibility(View.GONE);
				perso4data.setVisibility(View.GONE);
			}

			// Records whether the link row was shown, so the top link icon below matches it.
			boolean topLien = false;
			LinearLayout gotobelLayout = (LinearLayout) getActivity().findViewById(R.id.gotobel_album);
			// If gotobelText is non-null, onCreateView found the gotobel_album container, so
			// gotobelLayout is expected here too. Each view is null-checked because the layout may
			// not have it.
			if (gotobelText != null && StringUtils.isNotEmpty(gotobel)) {
				gotobelLayout.setVisibility(View.VISIBLE);
				gotobelText.setText(gotobel);
				topLien = true;
			} else if (gotobelLayout != null) {
				gotobelLayout.setVisibility(View.GONE);
			}

			ImageView topLienView = (ImageView) getActivity().findViewById(R.id.id_top_lien_album);
			if (topLienView != null) {
				topLienView.setVisibility(topLien ? View.VISIBLE : View.GONE);
			}

		}

		// Content hidden in onActivityCreated is revealed here. Before the fragment is resumed it
		// appears without animation.
		if (isResumed()) {
			setShown(true);
		} else {
			setShownNoAnimation(true);
		}

	}

	/**
	 * Sends the displayed link text under "url" with the LIEN action. Nothing happens without a
	 * link view or an action listener.
	 */
	protected void openLink() {
		if (gotobelText != null && gotobelText.getText() != null) {
			if (actionListener != null) {
				Bundle output = new Bundle();
				output.putString("url", gotobelText.getText().toString());
				actionListener.performAction(EnumAction.LIEN, output);
			}
		}
	}

	/**
	 * Sends the album id, the ALBUM ordinal as "type" and the current imagePaths list with the
	 * IMAGES action, so the viewer gets the images found by the last load.
	 */
	protected void openImages() {
		if (actionListener != null) {
			Bundle output = new Bundle();
			output.putString("_id", getAlbumId());
			output.putInt("type", EnumAction.ALBUM.ordinal());
			output.putStringArrayList("listString", imagePaths);
			actionListener.performAction(EnumAction.IMAGES, output);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// An album id is required. Without one, the host activity is closed and nothing loads.
		if (getAlbumId() == null || getAlbumId().length() == 0) {
			getActivity().finish();
			return;
		}

		setHasOptionsMenu(true);
		// Content stays hidden until showAlbumDetails runs after the loader delivers its cursor.
		setShown(false);

		// Loader id 17 uses the fragment arguments. initLoader reuses an existing loader with the
		// same id, so onLoadFinished can be called again with the cached cursor without a new
		// query.
		getLoaderManager().initLoader(17, getArguments(), this);
	}

	@Override
	public Loader onCreateLoader(final int loaderId, final Bundle arguments) {

		Uri uri = null;
		// A "uri" argument, when present and non-null, replaces the default album URI.
		if (arguments.containsKey("uri")) {
			uri = (Uri) getArguments().get("uri");
		}

		if (uri == null) {
			// The default URI is the album content URI with the numeric id appended. Long.valueOf
			// throws NumberFormatException if the id is not a number.
			uri = ContentUris.withAppendedId(AlbumTable.CONTENT_URI, Long.valueOf(getAlbumId()));
		}

		// The projection takes every ALBUMS column plus the series title aliased as TitreSerie,
		// which showAlbumDetails reads through that alias.
		return new CursorLoader(getActivity(), // Context
				uri, // URI
				new String[] { "ALBUMS.*", "SERIES.Titre as TitreSerie" }, // Projection
				null, // Selection
				null, // Selection args (none)
				null // Sort order
		);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// CursorLoader delivers a Cursor, so the cast matches what onCreateLoader returns.
		showAlbumDetails(loader, (Cursor) data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLoaderReset(final Loader loader) {
		/* Do nothing. */
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is not attached to the container here, because the fragment manager adds the
		// returned view itself.
		View view = inflater.inflate(R.layout.item_view_album_info, container, false);

		// The link, cover and series views are optional in the layout; a listener is attached only
		// to those that are present.
		View gotobelContainer = view.findViewById(R.id.gotobel_album);
		if (gotobelContainer != null) {
			gotobelText = (TextView) view.findViewById(R.id.gotobel_album_text);
			gotobelContainer.setOnClickListener(new GotoBelClickListener());
		}
		View imageContainer = view.findViewById(R.id.aiv_album_info_img);
		if (imageContainer != null) {
			imageContainer.setOnClickListener(new ImagesClickListener());
		}
		View serieContainer = view.findViewById(R.id.tv_album_info_serie);
		if (serieContainer != null) {
			serieContainer.setOnClickListener(new SerieClickListener());
		}

		return view;
	}

	private class ImagesClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			openImages();
		}
	}

	private class SerieClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Sends the view's tag, which is the series IdentifiedItem set in showAlbumDetails,
			// with the SERIE action.
			notifyAction(view.getTag(), EnumAction.SERIE);
		}
	}

	private class AuteurClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Sends the author's TaggedItem, stored as the view tag in populateCollaborators, with
			// the AUTEUR action.
			notifyAction(view.getTag(), EnumAction.AUTEUR);
		}
	}

	private class GotoBelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			openLink();
		}
	}
}

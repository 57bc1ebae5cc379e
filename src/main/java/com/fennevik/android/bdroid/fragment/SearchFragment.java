/*
 * Lists search results for albums, series, authors or para-BD items. onCreateLoader reads the
 * query and an app-data "type" from the search bundle. It then picks a content URI and a column
 * projection, and the resulting cursor is swapped into a SimpleCursorAdapter that SearchViewBinder
 * draws. The query and searchType fields are set when the loader is created and read later by the
 * binder and by onListItemClick. A row click reports the row's _id and a matching action to the
 * host activity through IAction.
 */
package com.fennevik.android.bdroid.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.table.AlbumTable;
import com.fennevik.android.bdroid.data.table.AuthorTable;
import com.fennevik.android.bdroid.data.table.ParaBdTable;
import com.fennevik.android.bdroid.data.table.SeriesTable;
import com.fennevik.android.bdroid.ui.able.IAction;
import com.fennevik.android.bdroid.ui.able.IAction.EnumAction;

public class SearchFragment extends SherlockListFragment implements LoaderCallbacks<Cursor> {
	private SimpleCursorAdapter mAdapter;
	/**
	 * Host activity, cast in onAttach; receives one action per clicked row.
	 */
	protected IAction listener;
	/**
	 * Text of the last search; the binder highlights it in each row.
	 */
	String query;
	/**
	 * Only changed when a search bundle carries app data, so a search without it keeps the
	 * previous type.
	 */
	int searchType = 0; // R.id du type de recherche, 0 : albums

	// Couleur de fond d'un album selon la colonne AAcheter
	final int[] rowColors = { 
			0x3000FF00,
			0x30FF0000
	};
	/**
	 * Each projection aliases its key to _id because a cursor adapter needs that column, and its
	 * value becomes the id sent on click. AAcheter must stay at index 3, where SearchViewBinder
	 * reads it. The title joins Num, NumA and Titre, so 12, A and Titre give "12A. Titre".
	 */
	String[] albumColumns = {
			"ALBUMS.IdAlbum as _id",
			"SERIES.Titre as subtitle",
			"IFNULL(ALBUMS.Num,'') || IFNULL(ALBUMS.NumA,'') || '. ' || ALBUMS.Titre as  title",
			"ALBUMS.AAcheter as AAcheter"
	};
	/**
	 * Series have no subtitle, so an empty string fills the subtitle column the adapter binds.
	 */
	String[] serieColumns = {
			"IdSerie as _id ",
			"Titre as title",
			"'' as  subtitle"
	};
	/**
	 * IFNULL keeps one missing name part from making the whole subtitle NULL, since concatenating
	 * NULL in SQLite gives NULL.
	 */
	String[] auteurColumns = {
			"IdAuteur as _id ",
			"IFNULL(AUTEURS.Nom,'') || ' ' || IFNULL(AUTEURS.Prenom,'') || ' ' ||  IFNULL(AUTEURS.Pseudo,'')  as subtitle",
			"Surnom as  title"
	};
	String[] parabdColumns = {
			"PARABD.IdParaBD as _id",
			"SERIES.Titre as subtitle",
			"PARABD.Descriptif as title"
	};

	public SearchFragment(){};


	/*
	 * Envoi la query de la recherche. Permet de remettre à jour la requête.
	 */
	public void restartSearch(Bundle query) {
		// Reuses the loader id from initLoader, so the current search is replaced by one built
		// from the new bundle.
		getLoaderManager().restartLoader(R.string.search, query, this);
	}

	public void swapResults(Loader<Cursor> loader, Cursor data){
		mAdapter.swapCursor(data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// Matched by position: the subtitle column fills tv_search_title and the title column
		// fills tv_search_subtitle.
		String[] uiBindFrom = { "subtitle", "title" };
		int[] uiBindTo = { R.id.tv_search_title, R.id.tv_search_subtitle };


		// The ListAdapter will observe changes to the Cursor and 
		// update the ListView accordingly.
		mAdapter = new SimpleCursorAdapter(getActivity(), 
				R.layout.item_search, 
				null,
				uiBindFrom, 
				uiBindTo,
				0);

		// The binder gets this fragment so it can read searchType, query and rowColors while
		// drawing rows.
		mAdapter.setViewBinder(new SearchViewBinder(this));

		setListAdapter(mAdapter);

		// Prepare the loader.  Initialisation.
		getLoaderManager().initLoader(R.string.search, getArguments(), this);


	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);


		try {
			listener = (IAction) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IAction in Activity");
		}
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		/*
		 * Appel la loader pour retourner le curseur correspondant à la query de recherche.
		 */

		Uri uri = null;
		String [] columns = null;


		// args must be non-null, so the fragment needs arguments before onActivityCreated starts
		// the loader.
		query = args.getString(SearchManager.QUERY);
		Bundle appData = args.getBundle(SearchManager.APP_DATA);

		if (appData != null) {
			searchType = appData.getInt("type", R.id.sm_albums);
		}
		// Each branch appends the URI-encoded query as the last path segment, so "tin tin" becomes
		// tin%20tin. searchType 0 is handled like sm_albums.
		if (R.id.sm_series == searchType) {
			uri = Uri.withAppendedPath(SeriesTable.SEARCH_URI, Uri.encode(query));
			columns = serieColumns;
			
		} else if( R.id.sm_albums == searchType || searchType == 0 ){
			/* 0 : albums */
			uri = Uri.withAppendedPath(AlbumTable.SEARCH_URI, Uri.encode(query));
			columns = albumColumns;

		 }else if( R.id.sm_auteurs == searchType) {
			uri = Uri.withAppendedPath(AuthorTable.SEARCH_URI, Uri.encode(query));
			columns =auteurColumns;

		}else if( R.id.sm_parabd == searchType) {
			uri = Uri.withAppendedPath(ParaBdTable.SEARCH_URI, Uri.encode(query));
			columns =parabdColumns;
		}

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
		return inflater.inflate(R.layout.search_fragment, container, false);

	}

	/**
	 * Prévenir l'activité que l'utilisateur a cliqué un item.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		String itemId = null;
		EnumAction itemAction = EnumAction.ALBUM;
		
		if (R.id.sm_series == searchType) {
			itemAction = EnumAction.SERIE;
			
		} else if( R.id.sm_albums == searchType || searchType == 0 ){
			/* 0 : albums */
			itemAction = EnumAction.ALBUM;

		 }else if( R.id.sm_auteurs == searchType) {
			 itemAction = EnumAction.AUTEUR;

		}else if( R.id.sm_parabd == searchType) {
			itemAction = EnumAction.PARABD;
		}
		// Marks the row checked so the list shows the selection.
		getListView().setItemChecked(position, true);
		if (listener != null) {
			// With a cursor adapter the item id is the row's _id, so each kind sends its own key,
			// for example IdSerie for series.
			itemId =String.valueOf(this.getListView().getItemIdAtPosition(position));
			Bundle args = new Bundle();
			args.putString("_id", itemId);
			listener.performAction(itemAction, args);
		}
	}


	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		swapResults(loader, data);

	}


	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the cursor before the loader closes it, so the list never reads a closed
		// cursor.
		mAdapter.swapCursor(null);

	}



}

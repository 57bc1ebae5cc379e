/*
 * Lists albums in an expandable list. Loader id -1 builds the filtered album query from the
 * bundle, and any other id loads the albums of the integrale with that id. A click on an album row
 * goes through an AlbumListClickListener, which triggers the ALBUM action.
 */
package com.fennevik.android.bdroid.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.able.ExpandableFragment;
import com.fennevik.android.bdroid.ui.able.IAction.EnumAction;
import com.fennevik.android.bdroid.ui.adapter.AlbumExpandableCursorAdapter;
import com.fennevik.android.bdroid.ui.adapter.ExpandableLoaderAdapter;

public class AlbumExpandableFragment extends ExpandableFragment {

    private final View.OnClickListener clickListener = new AlbumListClickListener(this);

    @Override
    public int getLoaderId() {
        // -1 marks the top-level album query. onCreateLoader treats any other id as an integrale
        // id.
        return -1;
    }

    @Override
    protected ExpandableLoaderAdapter createAdapter() {
        return new AlbumExpandableCursorAdapter(getActivity(), true, 1, false, this, clickListener);
    }

    @Override
    protected int getImageViewId() {
        return R.id.aiv_album_img;
    }

    @Override
    protected EnumAction getAction() {
        return EnumAction.ALBUM;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Example: id -1 loads albums filtered by the bundle, while id 42 loads the albums of
        // integrale 42 in ascending order.
        return (id == -1) ? LoaderFactory.createAlbumsLoader(getActivity(), preferences, bundle, AlbumProjection.albumProjection) : LoaderFactory.createIntegraleLoader(getActivity(), id);
    }
}

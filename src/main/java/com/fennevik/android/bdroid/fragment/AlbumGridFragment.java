/*
 * Lists albums in a grid, loaded through LoaderFactory.createAlbumsLoader with the full album
 * projection and filtered by the fragment's bundle. Taps on items go through an ItemClickListener.
 */
package com.fennevik.android.bdroid.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.able.IAction.EnumAction;
import com.fennevik.android.bdroid.ui.adapter.ColoredAlbumCursorAdapter;

public class AlbumGridFragment extends BaseGridFragment {

    private final View.OnClickListener clickListener = new ItemClickListener(this);

    @Override
    protected boolean isImageDisplayed() {
        // The preference defaults to true, so images show until it is turned off. When it is
        // false, BaseGridFragment narrows the columns.
        return preferences.getBooleanPreferenceDefaultTrue(R.string.display_album_image_key);
    }

    @Override
    protected CursorAdapter createAdapter() {
        return new ColoredAlbumCursorAdapter(getActivity(), true, 1, true, clickListener);
    }

    protected String[] getProjection() {
        return AlbumProjection.albumProjection;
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
        // The loader id is ignored, so every loader this fragment creates is the same album query
        // built from the given bundle.
        return LoaderFactory.createAlbumsLoader(getActivity(), preferences, bundle, getProjection());
    }
}

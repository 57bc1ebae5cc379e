/*
 * Lists albums in a grid loaded by LoaderFactory.createPurchasesLoader, so the "where" argument
 * chooses between the AAcheter filters and the recent purchases URI. Taps on items go to the ACHAT
 * action through a PurchasedAlbumClickListener.
 */
package com.fennevik.android.bdroid.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.able.IAction.EnumAction;
import com.fennevik.android.bdroid.ui.adapter.AlbumCursorAdapter;

public class PurchasedAlbumGridFragment extends BaseGridFragment {

    private final View.OnClickListener clickListener = new PurchasedAlbumClickListener(this);

    @Override
    protected boolean isImageDisplayed() {
        // Same preference as the album grid, defaulting to true. When it is false,
        // BaseGridFragment narrows the columns.
        return preferences.getBooleanPreferenceDefaultTrue(R.string.display_album_image_key);
    }

    @Override
    protected CursorAdapter createAdapter() {
        return new AlbumCursorAdapter(getActivity(), 1, true, clickListener);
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
        return EnumAction.ACHAT;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The loader id is ignored; the bundle alone decides the query.
        return LoaderFactory.createPurchasesLoader(getActivity(), preferences, bundle, getProjection());
    }
}

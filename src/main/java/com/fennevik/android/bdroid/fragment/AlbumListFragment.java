/*
 * Lists albums through the albums loader. Row taps come back through AlbumClickListener, which
 * reads getAction, so they trigger the ALBUM action with the row's id.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;
import android.view.View;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.able.IAction;
import com.fennevik.android.bdroid.ui.adapter.ColoredAlbumCursorAdapter;

public class AlbumListFragment extends LoaderFragment {
    /**
     * Created once with this fragment and handed to every adapter this fragment builds, so all
     * rows share one listener.
     */
    private final View.OnClickListener clickListener = new AlbumClickListener(this);

    @Override
    protected android.support.v4.widget.CursorAdapter createAdapter() {
        return new ColoredAlbumCursorAdapter(getActivity(), true, 1,
                false, clickListener);
    }

    @Override
    protected int getImageViewId() {
        return R.id.aiv_album_img;
    }

    @Override
    protected IAction.EnumAction getAction() {
        return IAction.EnumAction.ALBUM;
    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
        // The loader arguments and preferences go to LoaderFactory together with the full album
        // projection.
        return LoaderFactory.createAlbumsLoader(getActivity(), preferences, args, AlbumProjection.albumProjection);
    }
}

/*
 * Lists series through the series loader with the full projection. The adapter is built with false
 * where the grid variant passes true, and row taps trigger the SERIE action.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.able.IAction;
import com.fennevik.android.bdroid.ui.adapter.SerieAdapter;

public class SerieListFragment extends LoaderFragment {

    @Override
    protected android.support.v4.widget.CursorAdapter createAdapter() {
        return new SerieAdapter(getActivity(), false);
    }

    @Override
    protected int getImageViewId() {
        return R.id.aiv_serie_img;
    }

    @Override
    protected IAction.EnumAction getAction() {
        return IAction.EnumAction.SERIE;
    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
        // The projection is fixed here and is not routed through getProjection.
        return LoaderFactory.createSeriesLoader(getActivity(), preferences, args, SerieProjection.serieProjection);
    }
}

/*
 * Lists para-BD items through the para-BD loader with the full projection. The adapter is built
 * with false where the grid variant passes true, and row taps trigger the PARABD action.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.able.IAction;
import com.fennevik.android.bdroid.ui.adapter.ParaBdCursorAdapter;

public class ParabdListFragment extends LoaderFragment {

    @Override
    protected android.support.v4.widget.CursorAdapter createAdapter() {
        return new ParaBdCursorAdapter(getActivity(), false);
    }

    @Override
    protected int getImageViewId() {
        return R.id.aiv_parabd_img;
    }

    @Override
    protected IAction.EnumAction getAction() {
        return IAction.EnumAction.PARABD;
    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle bundle) {
        // Passes the projection directly, so subclasses can't change it by overriding
        // getProjection.
        return LoaderFactory.createParaBdLoader(getActivity(), preferences, bundle, ParaBdProjection.paraBdProjection);
    }
}

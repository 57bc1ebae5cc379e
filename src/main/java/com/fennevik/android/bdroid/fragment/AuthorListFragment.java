/*
 * Lists authors in a list layout. The adapter is built with false where the grid variant passes
 * true. Every author row is loaded with a fixed full projection, and taps trigger the AUTEUR
 * action.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;
import android.support.v4.content.CursorLoader;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.table.AuthorTable;
import com.fennevik.android.bdroid.ui.able.IAction;
import com.fennevik.android.bdroid.ui.adapter.AuthorCursorAdapter;

public class AuthorListFragment extends LoaderFragment {

    @Override
    protected android.support.v4.widget.CursorAdapter createAdapter() {
        return new AuthorCursorAdapter(getActivity(), false);
    }

    @Override
    protected int getImageViewId() {
        return R.id.aiv_auteur_img;
    }

    @Override
    protected IAction.EnumAction getAction() {
        return IAction.EnumAction.AUTEUR;
    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
        // Uses the projection directly rather than through getProjection, so the columns can't be
        // changed by overriding.
        return new CursorLoader(getActivity(), AuthorTable.CONTENT_URI,
                AuthorProjection.authorProjection, null, null, null);
    }
}

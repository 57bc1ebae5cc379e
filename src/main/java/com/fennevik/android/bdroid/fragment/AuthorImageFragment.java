/*
 * Shows authors in a grid. The loader queries the author table with whatever getProjection
 * returns, so a subclass that overrides getProjection changes the columns loaded. A preference,
 * true by default, decides whether author images are displayed.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;
import android.support.v4.content.CursorLoader;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.table.AuthorTable;
import com.fennevik.android.bdroid.ui.able.IAction;
import com.fennevik.android.bdroid.ui.adapter.AuthorCursorAdapter;

public class AuthorImageFragment extends BaseGridFragment {
	
	@Override
	protected android.support.v4.widget.CursorAdapter createAdapter() {
		return new AuthorCursorAdapter(getActivity(), true);
	}
	
	/**
	 * Overridden by PhotoGridFragment, which swaps in the shorter author list projection.
	 */
	protected String[] getProjection() {
		return AuthorProjection.authorProjection;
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
	public android.support.v4.content.Loader onCreateLoader(int loaderId, Bundle bundle) {
		// With no selection, arguments or sort order, the loader returns every author row in the
		// provider's default order.
		return new CursorLoader(getActivity(), AuthorTable.CONTENT_URI,
				getProjection(), null, null, null);
	}
	
	@Override
	protected boolean isImageDisplayed() {
		return preferences.getBooleanPreferenceDefaultTrue(R.string.display_auteur_image_key);
	}
}

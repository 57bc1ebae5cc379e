/*
 * Shows para-BD items in a grid using the para-BD loader. Because onCreateLoader goes through
 * getProjection, ParabdGridFragment's override decides the columns loaded. A preference, true by
 * default, decides whether item images are displayed.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.able.IAction;
import com.fennevik.android.bdroid.ui.adapter.ParaBdCursorAdapter;

public class ParabdImageFragment extends BaseGridFragment {
	
	@Override
	protected android.support.v4.widget.CursorAdapter createAdapter() {
		return new ParaBdCursorAdapter(getActivity(), true);
	}
	
	protected String[] getProjection() {
		// The full para-BD projection. Subclasses replace it to load fewer columns.
		return ParaBdProjection.paraBdProjection;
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
	public android.support.v4.content.Loader onCreateLoader(int loaderId, Bundle bundle) {
		// Passes the loader arguments and preferences to LoaderFactory so the factory can shape
		// the query.
		return LoaderFactory.createParaBdLoader(getActivity(), preferences, bundle,
				getProjection());
	}
	
	@Override
	protected boolean isImageDisplayed() {
		return preferences.getBooleanPreferenceDefaultTrue(R.string.display_parabd_image_key);
	}
}

/*
 * Shows series in a grid through the series loader. onCreateLoader uses getProjection, so
 * PlancheGridFragment's override decides the columns loaded. A preference, true by default,
 * decides whether series images are displayed.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.able.IAction;
import com.fennevik.android.bdroid.ui.adapter.SerieAdapter;

public class SerieImageFragment extends BaseGridFragment {
	
	@Override
	protected android.support.v4.widget.CursorAdapter createAdapter() {
		return new SerieAdapter(getActivity(), true);
	}
	
	protected String[] getProjection() {
		// The full series projection, which subclasses may replace with a shorter one.
		return SerieProjection.serieProjection;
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
	public android.support.v4.content.Loader onCreateLoader(int loaderId, Bundle bundle) {
		// Passes the loader arguments and preferences to LoaderFactory along with the chosen
		// projection.
		return LoaderFactory.createSeriesLoader(getActivity(), preferences, bundle,
				getProjection());
	}
	
	@Override
	protected boolean isImageDisplayed() {
		return preferences.getBooleanPreferenceDefaultTrue(R.string.display_serie_image_key);
	}
}

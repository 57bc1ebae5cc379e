package com.fennevik.android.bdroid.ui.list;

import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennevik.android.bdroid.R;

/**
 * A fragment around a GridView, as a list fragment is around its list: an empty text, and a
 * progress view while the grid is hidden. Its view must hold grid, list_progress, list_container
 * and list_empty.
 */
public abstract class GridFragmentBase extends SherlockFragment {
	private GridView gridView;
	private ListAdapter adapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView = (GridView) view.findViewById(R.id.grid);
		gridView.setEmptyView(view.findViewById(R.id.list_empty));
	}

	public GridView getGridView() {
		return gridView;
	}

	public ListAdapter getGridAdapter() {
		return adapter;
	}

	public void bindAdapter(CursorAdapter adapter) {
		this.adapter = adapter;
		gridView.setAdapter(adapter);
	}

	public void setEmptyText(CharSequence text) {
		((TextView) getView().findViewById(R.id.list_empty)).setText(text);
	}

	public void setGridShown(boolean shown) {
		ListFragmentBase.setShown(getView(), shown, true);
	}

	public void setGridShownNoAnimation(boolean shown) {
		ListFragmentBase.setShown(getView(), shown, false);
	}
}

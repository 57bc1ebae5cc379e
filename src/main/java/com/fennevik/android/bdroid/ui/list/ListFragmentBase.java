/*
 * Builds the expandable list view and tracks the adapter bound to it. Child clicks arrive at
 * onChildClick and are passed on to the onListItemClick hook with their flat position. The static
 * setShown swaps the list container and the progress view, and the grid base reuses it.
 * bindAdapter, setEmptyText and the show methods need onCreateView to have run first.
 */
package com.fennevik.android.bdroid.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennevik.android.bdroid.R;

/**
 * A fragment around an ExpandableListView, with an empty text and a progress view while the list
 * is hidden. A click on a child reaches onListItemClick with its flat position; a click on a group
 * opens or closes it.
 */
public abstract class ListFragmentBase extends SherlockFragment implements ExpandableListView.OnChildClickListener {
	private ExpandableListView listView;
	private ExpandableListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must hold expandable_list, list_empty, list_progress and list_container,
		// because the methods below look up each of them.
		View view = inflater.inflate(R.layout.expandable_list, container, false);
		listView = (ExpandableListView) view.findViewById(R.id.expandable_list);
		listView.setEmptyView(view.findViewById(R.id.list_empty));
		// Only child clicks are taken here, so group clicks keep the view's default behaviour.
		listView.setOnChildClickListener(this);
		return view;
	}

	public ExpandableListView getExpandableListView() {
		return listView;
	}

	public ExpandableListAdapter getExpandableAdapter() {
		return adapter;
	}

	public void bindAdapter(ExpandableListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public void setEmptyText(CharSequence text) {
		((TextView) getView().findViewById(R.id.list_empty)).setText(text);
	}

	public void setListShown(boolean shown) {
		setShown(getView(), shown, true);
	}

	public void setListShownNoAnimation(boolean shown) {
		setShown(getView(), shown, false);
	}

	/**
	 * Does nothing; subclasses override it to act on a child click.
	 */
	public void onListItemClick(ListView listView, View view, int position, long id) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		// The flat position counts every visible group and every child of an expanded group.
		// Example: group 0 expanded with two children fills positions 0 to 2, so group 1 sits at
		// 3, and if it is expanded its child 0 is at 4.
		int position = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
		onListItemClick(parent, view, position, id);
		// Returning true marks the click as handled.
		return true;
	}

	/** Swaps the list container and the progress view, fading when animate is set. */
	static void setShown(View root, boolean shown, boolean animate) {
		View progress = root.findViewById(R.id.list_progress);
		View content = root.findViewById(R.id.list_container);
		// The fades start before the visibility change, and the two views always fade in opposite
		// directions.
		if (animate) {
			progress.startAnimation(AnimationUtils.loadAnimation(root.getContext(),
					shown ? android.R.anim.fade_out : android.R.anim.fade_in));
			content.startAnimation(AnimationUtils.loadAnimation(root.getContext(),
					shown ? android.R.anim.fade_in : android.R.anim.fade_out));
		}
		// The progress view and the content are always set opposite each other, whether or not
		// they were animated.
		progress.setVisibility(shown ? View.GONE : View.VISIBLE);
		content.setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}

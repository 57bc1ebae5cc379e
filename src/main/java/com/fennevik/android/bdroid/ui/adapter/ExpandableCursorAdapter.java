package com.fennevik.android.bdroid.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorTreeAdapter;

/**
 * Groups and children from cursors, bound by column names to view ids.
 */
public abstract class ExpandableCursorAdapter extends SimpleCursorTreeAdapter {

	public ExpandableCursorAdapter(Context context, Cursor cursor, int collapsedGroupLayout, int expandedGroupLayout,
			String[] groupFrom, int[] groupTo, int childLayout, int lastChildLayout, String[] childFrom, int[] childTo) {
		super(context, cursor, collapsedGroupLayout, expandedGroupLayout, groupFrom, groupTo, childLayout,
				lastChildLayout, childFrom, childTo);
	}
}

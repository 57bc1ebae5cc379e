package com.fennevik.android.bdroid.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorTreeAdapter;

import com.fennevik.android.bdroid.ui.able.ExpandableFragment;

import java.util.HashMap;

public class ExpandableLoaderAdapter
        extends SimpleCursorTreeAdapter
{
    /**
     * Maps group id to group position, so children loaded later can be placed in their group. A
     * repeated id overwrites the earlier position.
     */
    protected final HashMap idPositions = new HashMap();
    protected final ExpandableFragment listener;

    public ExpandableLoaderAdapter(Context context, Cursor cursor, int collapsedGroupLayout, int expandedGroupLayout, String[] groupFrom, int[] groupTo, int childLayout, int lastChildLayout, String[] childFrom, int[] childTo, ExpandableFragment listener) {
        super(context, cursor, collapsedGroupLayout, expandedGroupLayout, groupFrom, groupTo, childLayout, lastChildLayout, childFrom, childTo);

        this.listener = listener;
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public HashMap getIdPositions() {
        return this.idPositions;
    }

    // Remembers the group position of each id and lets the listener load the children.
    @Override
    protected Cursor getChildrenCursor(Cursor cursor) {
        int groupPosition = cursor.getPosition();
        int groupId = cursor.getInt(cursor.getColumnIndex("_id"));

        this.idPositions.put(groupId, groupPosition);
        this.listener.initOrRestartLoader(groupId, null);

        // No cursor is returned here; the children come through the listener.
        return null;
    }
}

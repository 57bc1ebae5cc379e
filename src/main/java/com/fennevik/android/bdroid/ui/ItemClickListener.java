/*
 * Opens the tapped database. The entry at the clicked position is read from the activity's
 * databaseList, and its display name goes to openDatabase, which shows the progress dialog and
 * starts the request.
 */
package com.fennevik.android.bdroid.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevik.android.bdroid.data.table.LibraryDatabase;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SynchronisationActivity activity;

    ItemClickListener(SynchronisationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        activity.openDatabase( ((LibraryDatabase) activity.databaseList.get( position)).getDisplayName());
    }
}

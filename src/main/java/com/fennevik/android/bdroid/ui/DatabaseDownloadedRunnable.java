/*
 * Runs on the UI thread after a database file has been downloaded. It drops the cached copy of
 * that database and marks the matching list entry as present on the device, with the file's latest
 * date. It then refreshes the list and the navigation menu and closes the progress dialog.
 */
package com.fennevik.android.bdroid.ui;

import com.fennevik.android.bdroid.data.DataManager;
import com.fennevik.android.bdroid.data.table.LibraryDatabase;
import com.fennevik.android.bdroid.util.FileUtils;
import com.fennevik.bdroid.data.Requete;

import java.util.Date;

/**
 * Runnable de mise à jour de la liste après téléchargement d'une base
 */
class DatabaseDownloadedRunnable implements Runnable {

    final SynchronisationActivity activity;

    private final Requete requete;

    DatabaseDownloadedRunnable(SynchronisationActivity activity, final Requete requete) {
        this.activity = activity;
        this.requete = requete;
    }

    @Override
    public void run() {
        try {
            String databaseName = requete.getNom() + ".db";
            // The cache entry is removed so that the next open reads the freshly downloaded file
            // instead of the old data.
            DataManager.getInstance().removeFromCache( databaseName);
            
            // Only the first entry whose file name matches is updated. If no entry matches, the
            // list and menu are left untouched.
            for(final Object o : activity.databaseList) {
                final LibraryDatabase db = (LibraryDatabase) o;
                if(db.getFileName().equals( databaseName)) {
                    db.setOnMobile( true);
                    final Date fileDate = FileUtils.getLatestFileDate( activity, databaseName);
                    db.setDate(fileDate);
                    activity.adapter.notifyDataSetChanged();
                    activity.navigationMenu.reloadDatabases();
                    break;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so the dialog closes even when the update throws.
        activity.dismissProgress();
    }
}

/*
 * Background thread that requests the computer's list of databases with a Recherche of type BASE.
 * The download flag is passed to sendRequest unchanged.
 */
package com.fennevik.android.bdroid.ui;

import com.fennevik.android.bdroid.util.FileUtils;
import com.fennevik.bdroid.data.EnumType;
import com.fennevik.bdroid.data.Recherche;

class BaseSearchThread extends Thread {
    final SynchronisationActivity activity;

    private final boolean download;

    BaseSearchThread(SynchronisationActivity activity, final boolean download) {
        this.activity = activity;
        this.download = download;
    }

    @Override
    public void run() {
        // on détermine la date dernière synchro
        if(activity.lastSync == null) {
            // The last-sync date is filled in only once. It comes from the newest local database
            // file, and later runs keep that value.
            activity.lastSync = FileUtils.getLatestDatabaseDate( activity);
        }
        Recherche r = new Recherche();
        r.setType(EnumType.BASE);
        activity.synchronizer.sendRequest( r, activity, download);
    }

}

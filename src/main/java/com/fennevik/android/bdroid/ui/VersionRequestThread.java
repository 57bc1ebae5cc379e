/*
 * Background thread that runs the network client's version check, with the activity as callback.
 */
package com.fennevik.android.bdroid.ui;

class VersionRequestThread extends Thread {
    final SynchronisationActivity activity;

    VersionRequestThread(SynchronisationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.synchronizer.fetchVersion( activity);
    }
}

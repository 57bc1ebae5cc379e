/*
 * Click handler for the image sync button. It calls startImageSync, which opens the progress
 * dialog before requesting the directory list.
 */
package com.fennevik.android.bdroid.ui;

import android.view.View;

class SyncButtonClickListener implements android.view.View.OnClickListener {

    final SynchronisationActivity activity;

    SyncButtonClickListener(SynchronisationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startImageSync();
    }
}

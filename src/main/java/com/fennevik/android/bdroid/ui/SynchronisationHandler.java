/*
 * Handler that receives primary-progress values in kilobytes through msg.arg1 from onProgress. It
 * applies them only while the dialog exists and is showing.
 */
package com.fennevik.android.bdroid.ui;

import android.os.Handler;
import android.os.Message;

class SynchronisationHandler extends Handler {
    final SynchronisationActivity activity;

    SynchronisationHandler(SynchronisationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage( final Message msg) {
        if (activity.progressDialog!= null && activity.progressDialog.isShowing()) {
            int progress = msg.arg1;
            activity.progressDialog.setPrimaryProgress( progress);
        }
    }
}

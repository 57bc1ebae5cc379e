/*
 * Posted to the UI handler once all image directories have been requested, or once the loop stops
 * early. It closes the progress dialog through dismissProgress.
 */
package com.fennevik.android.bdroid.ui;

class DismissDialogRunnable implements Runnable {
    final SynchronisationActivity activity;

    DismissDialogRunnable(SynchronisationActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        activity.dismissProgress();
    }
}

/*
 * Posted to the UI handler when the user presses the dialog's discard button. It closes the
 * progress dialog through dismissProgress.
 */
package com.fennevik.android.bdroid.ui;

class DismissRunnable implements Runnable {
    final SynchronisationActivity activity;

    DismissRunnable(SynchronisationActivity activity) {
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

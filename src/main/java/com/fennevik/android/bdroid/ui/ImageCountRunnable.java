/*
 * UI step posted when a directory's image list arrives. It sets the primary bar's maximum to the
 * number of image names, makes the bar determinate and resets it to zero. ImageProgressRunnable
 * then moves the bar by index.
 */
package com.fennevik.android.bdroid.ui;

import com.fennevik.bdroid.data.ReponseImage;

class ImageCountRunnable implements Runnable {

    final SynchronisationActivity activity;

    private final ReponseImage response;

    ImageCountRunnable(SynchronisationActivity activity, final ReponseImage response) {
        this.activity = activity;
        this.response = response;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Skipped when the dialog has been dropped by onPause.
        if(activity.progressDialog != null) {
            activity.progressDialog.setPrimaryMax( response.getImages().length);
            activity.progressDialog.setPrimaryIndeterminate( false);
            activity.progressDialog.setPrimaryProgress( 0);
        }
    }
}

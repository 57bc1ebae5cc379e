/*
 * UI step run when an image download announces its length. It sets the secondary bar's maximum in
 * kilobytes, switches the bar to determinate with a Ko format and resets it to zero.
 */
package com.fennevik.android.bdroid.ui;

import android.util.Log;

class SizeProgressRunnable implements Runnable {

    final ProgressListener listener;

    private final long contentLength;

    SizeProgressRunnable(ProgressListener progressListener, final long length) {
        this.listener = progressListener;
        contentLength = length;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        if(listener.activity.progressDialog != null) {
            Log.d( "SynchronisationActivity", "taille:" + (contentLength / 1024));
            // The long is divided before the int cast, so a length of 2,097,152 bytes gives a
            // maximum of 2048.
            listener.activity.progressDialog.setSecondaryMax( (int)(contentLength / 1024));
            listener.activity.progressDialog.setSecondaryIndeterminate( false);
            listener.activity.progressDialog.setSecondaryFormat( "%dKo / %dKo");
            listener.activity.progressDialog.setSecondaryProgress( 0);
        }
    }

}

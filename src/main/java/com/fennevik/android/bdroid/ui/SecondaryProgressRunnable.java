/*
 * UI step that moves the secondary bar to the amount downloaded so far, in kilobytes, for one
 * image request.
 */
package com.fennevik.android.bdroid.ui;

/**
 * progressbar runnable 
 */
class SecondaryProgressRunnable implements Runnable {

    final ProgressListener listener;

    private final int downloaded;

    private final int contentLength;

    SecondaryProgressRunnable(ProgressListener progressListener, final int downloaded, final int contentLength) {
        this.listener = progressListener;
        this.downloaded = downloaded;
        this.contentLength = contentLength;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        if(listener.activity.progressDialog != null) {
            // Integer division truncates, so 1500 bytes out of 3000 show as 1 of 2 Ko.
            int downloadedKo = downloaded / 1024;
            int contentKo = contentLength / 1024;
            // Progress is capped at the total. For example, 6000 bytes received against a
            // 4096-byte length gives 5 > 4, so the bar shows 4.
            if(downloadedKo > contentKo) {
                downloadedKo = contentKo;
            }
            listener.activity.progressDialog.setSecondaryProgress( downloadedKo);
        }

    }
}

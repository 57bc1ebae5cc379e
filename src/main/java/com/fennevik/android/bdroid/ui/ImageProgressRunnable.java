/*
 * Moves the primary bar to the zero-based index of the image about to be requested. For three
 * images the bar reads 0, 1 and 2, never the maximum of 3.
 */
package com.fennevik.android.bdroid.ui;

class ImageProgressRunnable implements Runnable {

    final SynchronisationActivity activity;

    private final int index;

    ImageProgressRunnable(SynchronisationActivity activity, final int i) {
        this.activity = activity;
        index = i;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        if(activity.progressDialog != null) {
            activity.progressDialog.setPrimaryProgress( index);
        }
    }
}

/*
 * UI-thread step posted once per image directory during image sync. It shows the directory name,
 * reveals the secondary bar and resets the primary bar to zero for that directory's images.
 */
package com.fennevik.android.bdroid.ui;

import com.fennevik.bdroid.net.EnumImageDirectory;

class DirectoryProgressRunnable implements Runnable {

    final SynchronisationActivity activity;

    private final EnumImageDirectory directory;

    DirectoryProgressRunnable(SynchronisationActivity activity, final EnumImageDirectory directory) {
        this.activity = activity;
        this.directory = directory;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The dialog field is null after onPause, so the update is skipped then.
        if (activity.progressDialog != null) {
            activity.progressDialog.setMessage("Répertoire '" + directory.directory + "'");
            activity.progressDialog.setSecondaryVisible( true);
            activity.progressDialog.setPrimaryProgress( 0);
        }
    }
}

/*
 * UI step run when a database download announces its total size. It prepares the primary bar for
 * the kilobyte updates delivered through messageHandler.
 */
package com.fennevik.android.bdroid.ui;

class TotalSizeRunnable implements Runnable {

    final SynchronisationActivity activity;

    private final long totalBytes;

    TotalSizeRunnable(SynchronisationActivity activity, final long totalBytes) {
        this.activity = activity;
        this.totalBytes = totalBytes;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        if(activity.progressDialog != null) {
            // A length of zero or less means the size is unknown. The bar then stays indeterminate
            // with a processing message instead of a kilobyte count.
            if(totalBytes > 0) {
                // valorisation du maximum que l'on réinitialise
                // et retrait du flag d'indéterminisme
                activity.progressDialog.setPrimaryIndeterminate( false);
                // Bytes are divided before the int cast, so 10,240 bytes gives a maximum of 10.
                // The progress is then reset to zero for the new download.
                activity.progressDialog.setPrimaryMax( (int)(totalBytes / 1024));
                activity.progressDialog.setPrimaryFormat( "%dKo / %dKo");
                activity.progressDialog.setPrimaryProgress( 0);
            } else {
                activity.progressDialog.setMessage( "Traitement...");
                activity.progressDialog.setPrimaryIndeterminate( true);
                activity.progressDialog.setPrimaryProgress( 0);
            }
        }
    }
}

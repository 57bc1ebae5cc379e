package com.fennevik.android.bdroid.ui;

import com.fennevik.android.bdroid.network.RequestCallback;

/**
 * Gestion du callback pour la mise à jour de la progressbar
 */
class ProgressListener implements RequestCallback {
    final SynchronisationActivity activity;

    ProgressListener(SynchronisationActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.network.RequestCallback#onProgress(int, int)
     */
    @Override
    public void onProgress(final int downloaded, final int contentLength) {
        // Called from the transfer thread and posted to the activity's uiHandler to update the
        // dialog.
        activity.uiHandler.post( new SecondaryProgressRunnable(this, downloaded, contentLength));
    }

    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.network.RequestCallback#onContentLength(long)
     */
    @Override
    public void onContentLength(final long contentLength) {
        activity.uiHandler.post( new SizeProgressRunnable(this, contentLength));
    }

    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.network.RequestCallback#onComplete(java.lang.Object, java.lang.Object)
     */
    @Override
    public void onComplete( Object result, Object requeteDemande) {
        // rien à afficher
    }

    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.network.RequestCallback#onError(java.lang.String)
     */
    @Override
    public void onError(String errorMsg) {
        // rien à afficher
    }
}

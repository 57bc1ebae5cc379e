/*
 * Shows an error message as a long toast on the UI thread, then closes any showing progress dialog
 * so a failed request does not leave it open.
 */
package com.fennevik.android.bdroid.ui;

import android.widget.Toast;

/**
 * Affichage d'un toast
 */
class ToastRunnable implements Runnable {
    final SynchronisationActivity activity;

    private final String message;

    ToastRunnable(SynchronisationActivity activity, final String message) {
        this.activity = activity;
        this.message = message;

    }

    @Override
    public void run() {
        Toast.makeText( activity, message, Toast.LENGTH_LONG).show();
        activity.dismissProgress();
    }
}

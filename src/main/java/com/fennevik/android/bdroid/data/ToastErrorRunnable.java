/*
 * Shows an exception's message in a long toast; DataManager posts it through its Handler when
 * building the database helper fails.
 */
package com.fennevik.android.bdroid.data;

import android.content.Context;
import android.widget.Toast;

class ToastErrorRunnable implements Runnable {
    private final Exception exception;
    final DataManager manager;
    private final Context context;

    ToastErrorRunnable(DataManager manager, Context context, Exception e) {
        this.manager = manager;
        this.context = context;
        exception = e;
    }

    @Override
    public void run() {
        Toast.makeText(context, exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}

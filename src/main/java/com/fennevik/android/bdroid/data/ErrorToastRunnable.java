/*
 * Shows a long toast with a fixed SQL error message using the provider's context; BDroidProvider
 * posts it when a query fails.
 */
package com.fennevik.android.bdroid.data;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
    final BDroidProvider owner;

    ErrorToastRunnable(BDroidProvider owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        Toast.makeText(owner.getContext(),
                "Erreur dans la requête SQL", Toast.LENGTH_LONG).show();
    }
}

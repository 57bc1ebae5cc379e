/*
 * Background thread that asks for one whole database by name, using a Requete of type BASE that
 * carries that name. The activity's onComplete answers a BASE Requete by posting
 * DatabaseDownloadedRunnable.
 */
package com.fennevik.android.bdroid.ui;

import com.fennevik.bdroid.data.EnumType;
import com.fennevik.bdroid.data.Requete;

class DatabaseRequestThread extends Thread {
        final SynchronisationActivity activity;

        private final String databaseName;

        DatabaseRequestThread(SynchronisationActivity activity, final String databaseName) {
            this.activity = activity;
            this.databaseName = databaseName;
        }

        @Override
        public void run() {
            // on fait une requête pour les éléments de la base
            Requete r = new Requete();
            r.setType(EnumType.BASE);
            r.setNom(databaseName);
            activity.synchronizer.sendRequest(r, activity);
        }
    }

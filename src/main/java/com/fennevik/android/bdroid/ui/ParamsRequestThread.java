package com.fennevik.android.bdroid.ui;

import com.fennevik.bdroid.data.EnumType;
import com.fennevik.bdroid.data.Requete;

class ParamsRequestThread extends Thread {
    final SynchronisationActivity activity;

    ParamsRequestThread(SynchronisationActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the request off the main thread. The reply reloads the parameters through
     * ParamsRefreshRunnable.
     */
    @Override
    public void run() {
        Requete r = new Requete();
        r.setType(EnumType.CHAMPS_PERSO);
        r.setNom("param.props");
        activity.synchronizer.sendRequest(r, activity);
    }
}

/*
 * Background thread that requests the list of image directories with a Recherche of type IMAGE.
 * The activity's onComplete then walks that list directory by directory.
 */
package com.fennevik.android.bdroid.ui;

import com.fennevik.bdroid.data.EnumType;
import com.fennevik.bdroid.data.Recherche;

class ImageSearchThread extends Thread {
    final SynchronisationActivity activity;

    ImageSearchThread(SynchronisationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Recherche r = new Recherche();
        r.setType(EnumType.IMAGE);
        activity.synchronizer.sendRequest(r, activity);
    }
}

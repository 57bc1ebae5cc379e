/*
 * Background thread that turns each of the gallery activity's image paths into a File and adds it
 * to the gallery adapter. Once done, it posts GalleryScanFinishedTask on the given handler, so
 * completion is reported on that handler's thread.
 */
package com.fennevik.android.bdroid.ui;

import android.os.Handler;

import java.io.File;
import java.util.ArrayList;

class GalleryScanThread extends Thread {
    final GallerieActivity activity;
	private final Handler handler;

    GalleryScanThread(GallerieActivity activity, Handler galleryScanFinishedHandler) {
        this.activity = activity;
        handler = galleryScanFinishedHandler;
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // The unchecked cast to ArrayList of String requires imagePaths to hold only path strings.
        for(final String path : (ArrayList<String>) activity.imagePaths) {
            final File imageFile = new File( path);
            // ajout de l'image à l'adaptateur
            activity.adapter.addFile( imageFile);
        }
        // Posted only after the loop, so onImagesLoaded sees every file already in the adapter.
        handler.post( new GalleryScanFinishedTask( this));
    }
}

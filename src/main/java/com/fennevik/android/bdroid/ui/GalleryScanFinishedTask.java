/*
 * Posted through the scan thread's handler once every image path has been added. It tells the
 * gallery activity through onImagesLoaded.
 */
package com.fennevik.android.bdroid.ui;

class GalleryScanFinishedTask implements Runnable {

	final GalleryScanThread scanThread;
    
    GalleryScanFinishedTask(GalleryScanThread scanThread) {
		this.scanThread = scanThread;
	}

	/* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
    	this.scanThread.activity.onImagesLoaded();
    }
}

/*
 * Swaps which gallery view is shown and focused: the single picture or the grid.
 */
package com.fennevik.android.bdroid.ui;

import android.view.View;

final class GalleryFlipRunnable implements Runnable {

	final GallerieActivity activity;

	private final int position;

	public GalleryFlipRunnable(final GallerieActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
	}

	@Override
	public void run() {
		// A position of zero or more means an image is selected, so the picture replaces the grid.
		// Any negative position, such as -1, goes back to the grid.
		if(position>-1){
			activity.gridView.setVisibility( View.GONE);
			activity.pictureView.setVisibility( View.VISIBLE);
			activity.pictureView.requestFocus();
		} else{
			activity.pictureView.setVisibility( View.GONE);
			activity.gridView.setVisibility( View.VISIBLE);
			activity.gridView.requestFocus();
		}
	}
}

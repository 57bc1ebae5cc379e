/*
 * Gallery animation listener that, once an animation ends, posts a GalleryFlipRunnable to the
 * container view. The grid and picture views are therefore swapped only after the animation
 * finishes. Start and repeat events are ignored.
 */
package com.fennevik.android.bdroid.ui;

import android.view.animation.Animation;

final class GalleryAnimationListener implements Animation.AnimationListener {

	final GallerieActivity activity;

	private final int position;

	GalleryAnimationListener(final GallerieActivity activity,
			final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		activity.container.post( new GalleryFlipRunnable(activity, position));
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public void onAnimationStart(final Animation animation) {

	}
}

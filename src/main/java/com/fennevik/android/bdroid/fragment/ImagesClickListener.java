/*
 * Forwards any click on its view to the owning SerieInfoFragment's openImages, ignoring the view.
 */
package com.fennevik.android.bdroid.fragment;

import android.view.View;

class ImagesClickListener implements View.OnClickListener{
	final SerieInfoFragment owner;

	ImagesClickListener(SerieInfoFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		owner.openImages();
	}
}

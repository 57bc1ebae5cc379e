/*
 * Forwards any click on its view to the owning SerieInfoFragment's openWebLink, ignoring the view.
 */
package com.fennevik.android.bdroid.fragment;

import android.view.View;

class WebLinkClickListener implements View.OnClickListener{
	final SerieInfoFragment owner;

	WebLinkClickListener(SerieInfoFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		owner.openWebLink();
	}
}

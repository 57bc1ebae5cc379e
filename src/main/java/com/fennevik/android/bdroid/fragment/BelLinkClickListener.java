/*
 * Forwards any click on its view to the owning SerieInfoFragment's openBelLink, ignoring the view.
 */
package com.fennevik.android.bdroid.fragment;

import android.view.View;

class BelLinkClickListener implements View.OnClickListener{
	final SerieInfoFragment owner;

	BelLinkClickListener(SerieInfoFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		owner.openBelLink();
	}
}

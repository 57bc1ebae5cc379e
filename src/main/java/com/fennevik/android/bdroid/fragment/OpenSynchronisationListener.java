package com.fennevik.android.bdroid.fragment;

import android.view.View;

import com.fennevik.android.bdroid.ui.SynchronisationActivity;

/**
 * Ouvre l'activité de synchronisation.
 * 
 */
class OpenSynchronisationListener implements View.OnClickListener {

	/** Instance du slide menu. */
	final SlideMenuFragment menu;

	/**
	 * Constructeur.
	 * 
	 * @param menu
	 *            slide menu.
	 */
	OpenSynchronisationListener(SlideMenuFragment menu) {
		this.menu = menu;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @param v
	 *            v.
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Goes through the fragment, which does nothing while detached and reuses an existing
		// SynchronisationActivity instance in the back stack.
		menu.openActivity(SynchronisationActivity.class);
	}

}

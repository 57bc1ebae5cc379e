package com.fennevik.android.bdroid.fragment;

import android.view.View;

import com.fennevik.android.bdroid.HomeActivity;

/**
 * Ouvre l'activité de la liste des bd.
 * 
 */
class OpenHomeListener implements View.OnClickListener {

	/** Instance du slide menu. */
	final SlideMenuFragment menu;

	/**
	 * Constructeur.
	 * 
	 * @param menu
	 *            slide menu.
	 */
	OpenHomeListener(SlideMenuFragment menu) {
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
		// HomeActivity instance in the stack.
		menu.openActivity(HomeActivity.class);
	}

}

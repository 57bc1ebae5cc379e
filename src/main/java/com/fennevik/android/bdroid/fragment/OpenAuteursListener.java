package com.fennevik.android.bdroid.fragment;

import android.view.View;

import com.fennevik.android.bdroid.ui.AuteursActivity;

/**
 * Ouvre l'activité de la liste des auteurs.
 * 
 */
class OpenAuteursListener implements View.OnClickListener {

	/** Instance du slide menu. */
	final SlideMenuFragment menu;

	/**
	 * Constructeur.
	 * 
	 * @param menu
	 *            slide menu.
	 */
	OpenAuteursListener(SlideMenuFragment menu) {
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
		// AuteursActivity instance in the stack.
		menu.openActivity(AuteursActivity.class);
	}

}

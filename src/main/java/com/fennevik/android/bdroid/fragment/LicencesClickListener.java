package com.fennevik.android.bdroid.fragment;

import android.view.View;

/**
 * Affiche les licences de l'application.
 * 
 */
class LicencesClickListener implements View.OnClickListener {

	/** Instance de la fragment parent. */
	final AboutFragment host;

	/**
	 * Constructeur.
	 * 
	 * @param host
	 *            à propos.
	 */
	LicencesClickListener(AboutFragment host) {
		this.host = host;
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
		final WebFragment webFragment = new WebFragment();
		// The web view does not exist yet, so the address is only stored and loaded once the
		// fragment's activity is created.
		webFragment.setUrl("file:///android_asset/licences.html");
		host.showFragment(webFragment);
	}
}

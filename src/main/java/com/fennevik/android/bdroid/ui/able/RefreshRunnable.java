package com.fennevik.android.bdroid.ui.able;

/**
 * Runnable rafraichissemant la vu.
 */
class RefreshRunnable implements Runnable {
	/** Activity. */
	final BaseActivity activity;

	RefreshRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The slide menu is looked up at run time, not at construction.
		activity.navigationMenu.reloadDatabases();
	}

}

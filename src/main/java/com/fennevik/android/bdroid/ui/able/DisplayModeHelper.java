package com.fennevik.android.bdroid.ui.able;

import com.fennevik.android.bdroid.data.AppPreferences;

/**
 * Keeps each screen's display mode (0 list, 1 grid, 2 mosaic) under that screen's preference key.
 */
class DisplayModeHelper {
	private final AppPreferences settings;

	DisplayModeHelper(AppPreferences settings) {
		this.settings = settings;
	}

	int getSavedMode(int prefKey) {
		return settings.getIntPreference(prefKey);
	}

	void setSavedMode(int prefKey, int mode) {
		settings.setIntPreferenceIfChanged(prefKey, mode);
	}
}

/*
 * Preference listener that ignores every change, on platforms without backup support.
 */
package com.fennevik.android.bdroid.backup;

import android.content.SharedPreferences;

class NoOpBackupSync extends PreferenceBackupBase {

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {

	}

}

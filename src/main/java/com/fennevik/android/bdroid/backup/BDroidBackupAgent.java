/*
 * Backup agent that registers the app's default shared-preferences file with the Android backup
 * service under the helper key "prefs".
 */
package com.fennevik.android.bdroid.backup;

import android.annotation.TargetApi;
import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.FROYO)
public class BDroidBackupAgent extends BackupAgentHelper {

	@Override
	public void onCreate() {
		// Package name plus "_preferences" is the file name Android uses for default shared
		// preferences.
		SharedPreferencesBackupHelper prefs = new SharedPreferencesBackupHelper(this, getPackageName() + "_preferences");

		addHelper("prefs", prefs);
	}
	
}

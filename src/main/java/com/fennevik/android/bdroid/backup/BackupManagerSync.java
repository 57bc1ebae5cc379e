/*
 * Preference listener that calls dataChanged on the platform backup manager at every change, so
 * the backup service schedules a backup of preferences.
 */
package com.fennevik.android.bdroid.backup;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

class BackupManagerSync extends PreferenceBackupBase {

	final private BackupManager backupManager;

	public BackupManagerSync(Context pContext){
		this.backupManager = new BackupManager(pContext);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		backupManager.dataChanged();
	}
}

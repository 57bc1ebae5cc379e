package com.fennevik.android.bdroid.backup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

@SuppressLint("NewApi")
public abstract class PreferenceBackupBase implements  
  SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Create the correct subclass depending upon the platform:
	 * From android 2.2 (FROYO), use Backup manager.
	 * For prior versions, do nothing.
	 * @param context
	 * @return 
	 */
	public static PreferenceBackupBase create(Context context) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? 
			new BackupManagerSync(context) :
				new NoOpBackupSync();
  }
	
}

/*
 * Checks a new custom target IP before it is stored. An address that StringUtils.isValidIp rejects
 * shows a toast and returns false, so the old value stays. A valid one is also written through the
 * activity's AppPreferences.
 */
package com.fennevik.android.bdroid;

import android.preference.Preference;
import android.widget.Toast;

import com.fennevik.android.bdroid.image.StringUtils;

class CustomIpListener implements Preference.OnPreferenceChangeListener{
	
	final BdroidPreferenceActivity activity;
	
	CustomIpListener(final BdroidPreferenceActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean isValid = true;
		String newSetting = (String) newValue;
		if(!StringUtils.isValidIp(newSetting)){
			Toast.makeText(activity, R.string.invalid_custom_ip, Toast.LENGTH_LONG).show();
			isValid = false;
		}
		else
			activity.settings.setCustomTargetIpAddress(newSetting);
		return isValid;
	}	
}

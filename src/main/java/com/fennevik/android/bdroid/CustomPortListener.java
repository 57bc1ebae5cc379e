/*
 * Accepts a new custom port only if Integer.parseInt can read it. Otherwise it shows the
 * invalid-address toast and returns false, so the old value stays.
 */
package com.fennevik.android.bdroid;

import android.preference.Preference;
import android.widget.Toast;

class CustomPortListener implements Preference.OnPreferenceChangeListener{
	
	final BdroidPreferenceActivity activity;
	
	CustomPortListener(final BdroidPreferenceActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean isValid = true;
		String newSetting = (String) newValue;
		int val;
		try{
			val = Integer.parseInt(newSetting);
		}
		catch(Exception e){
			Toast.makeText(activity, R.string.invalid_custom_ip, Toast.LENGTH_LONG).show();
			return false;
		}
		// Stores the parsed number turned back into text, so input "080" is saved as "80".
		activity.settings.setCustomTargetPort(val + "");
		return isValid;
	}
}

/*
 * When Wi-Fi changes, the cell checkbox is enabled only if Wi-Fi is now off and the stored target
 * mode is "custom", which matches the rule in setCustomIpEnabled. The change is always accepted.
 */
package com.fennevik.android.bdroid;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class WifiChangeListener implements Preference.OnPreferenceChangeListener{
	
	private final CheckBoxPreference cellPreference;
	final BdroidPreferenceActivity activity;
	
	WifiChangeListener(final BdroidPreferenceActivity activity, final CheckBoxPreference cellPreference){
		this.activity = activity;
		this.cellPreference = cellPreference;
	}	

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean newWifiEnabled = (Boolean) newValue;
		boolean isCustom = activity.settings.getTargetIpAddress().equals("custom");
		cellPreference.setEnabled(!newWifiEnabled && isCustom);
		return true;
	}
}

/*
 * Reacts to a change of target address mode. Any value other than "custom" makes
 * setCustomIpEnabled uncheck and disable the cell option and disable the custom IP field, while
 * "custom" enables them. The new value is always accepted.
 */
package com.fennevik.android.bdroid;

import android.preference.ListPreference;
import android.preference.Preference;

class TargetModeChangeListener implements Preference.OnPreferenceChangeListener{
	
	final BdroidPreferenceActivity activity;

	TargetModeChangeListener(final BdroidPreferenceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		ListPreference targetModePrefs = (ListPreference) preference;
		// Still the old value, because the listener runs before the new value is stored.
		String previousVal = targetModePrefs.getValue();
		boolean isNowCustom = ((String)newValue).equals("custom");
		boolean changeSelection = !newValue.equals(previousVal);
		activity.setCustomIpEnabled(isNowCustom, changeSelection);
		return true;
	}
}

/*
 * Keeps the cell and Wi-Fi checkboxes exclusive: when the cell option changes, Wi-Fi is enabled
 * only if cell sending is now off. Returning true lets the new value be saved.
 */
package com.fennevik.android.bdroid;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class CellChangeListener implements Preference.OnPreferenceChangeListener{
	
	private final CheckBoxPreference wifiPreference;
	final BdroidPreferenceActivity activity;
	
	CellChangeListener(
			final BdroidPreferenceActivity activity,
			final CheckBoxPreference wifiPreference){
		this.activity = activity;
		this.wifiPreference = wifiPreference;
	}	

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean newCellEnabled = (Boolean) newValue;
		wifiPreference.setEnabled(!newCellEnabled);
		return true;
	}

}

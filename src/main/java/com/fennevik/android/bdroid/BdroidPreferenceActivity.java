/*
 * Shows the preference screen from R.xml.preferences and keeps the network options consistent with
 * each other. onCreate registers a backup listener on the shared preferences and builds the
 * screen, and onResume attaches this package's change listeners, which read the settings field and
 * call back into setCustomIpEnabled. The Wi-Fi and cell checkboxes disable each other, and the
 * cell option and custom IP field are enabled only while the target address mode is "custom".
 * onDestroy unregisters the backup listener added in onCreate.
 */
package com.fennevik.android.bdroid;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fennevik.android.bdroid.backup.PreferenceBackupBase;
import com.fennevik.android.bdroid.data.AppPreferences;

/**
 * Shows and handles preferences.
 */
public class BdroidPreferenceActivity extends SherlockPreferenceActivity {
	
	private PreferenceBackupBase backupPrefListener;
	
	/**
	 * Package-private so the listener classes can read and write target settings through it; it is
	 * null until onCreate runs.
	 */
	AppPreferences settings;
	
	/**
	 * Runs on every onResume and attaches fresh listener objects each time. The initial enabled
	 * states make the two checkboxes exclusive: a checked cell option disables Wi-Fi, and a
	 * checked Wi-Fi option disables cell.
	 */
	private void bindPreferenceListeners(){
		CheckBoxPreference cellPrefs = (CheckBoxPreference) findPreference(getString(R.string.allow_cell_send_key));
		CheckBoxPreference wifiPrefs = (CheckBoxPreference) findPreference(getString(R.string.enable_wifi_key));
		wifiPrefs.setEnabled(!cellPrefs.isChecked());
		wifiPrefs.setOnPreferenceChangeListener(new WifiChangeListener(this, cellPrefs));		
		cellPrefs.setEnabled(!wifiPrefs.isChecked());
		cellPrefs.setOnPreferenceChangeListener(new CellChangeListener(this, wifiPrefs));
					
		// Applies the custom-address rules once at binding, so the screen matches the stored mode
		// before the user changes anything.
		setCustomIpEnabled(settings.getTargetIpAddress().equals("custom"), false);
		Preference targetModePrefs = findPreference(getString(R.string.target_ip_address_key));
		targetModePrefs.setOnPreferenceChangeListener(new TargetModeChangeListener(this));
		
		EditTextPreference ipPrefs = (EditTextPreference) findPreference(getString(R.string.target_ip_address_custom_key));
		ipPrefs.setOnPreferenceChangeListener(new CustomIpListener(this));
		
		EditTextPreference portPrefs = (EditTextPreference) findPreference(getString(R.string.target_ip_port_custom_key));
		portPrefs.setOnPreferenceChangeListener(new CustomPortListener(this));
	}
	
	/**
	 * With custom true, cell is re-enabled only when Wi-Fi is unchecked, which keeps the two
	 * exclusive. Otherwise cell is forced off and unchecked, its summary says a custom address is
	 * needed, and Wi-Fi is re-enabled because cell can no longer block it.
	 */
	final void setCustomIpEnabled(boolean custom, boolean reset){		
		CheckBoxPreference cellPrefs = (CheckBoxPreference) findPreference(getString(R.string.allow_cell_send_key));
		CheckBoxPreference wifiPrefs = (CheckBoxPreference) findPreference(getString(R.string.enable_wifi_key));
		EditTextPreference ipPrefs = (EditTextPreference) findPreference(getString(R.string.target_ip_address_custom_key));
		if(custom){
			if(!wifiPrefs.isChecked()){
				cellPrefs.setEnabled(true);
				cellPrefs.setSummaryOff(R.string.allow_cell_send_summary_off);
			}
			ipPrefs.setEnabled(true);
		}
		else{
			cellPrefs.setEnabled(false);
			cellPrefs.setChecked(false);
			cellPrefs.setSummaryOff(R.string.custom_ip_needed);
			ipPrefs.setEnabled(false);
			wifiPrefs.setEnabled(true);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backupPrefListener = PreferenceBackupBase.create(this);
		// Registered here and removed in onDestroy, so preference writes made during the
		// activity's life reach the backup listener.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(backupPrefListener);
		
		// Must exist before onResume, which reads it through bindPreferenceListeners.
		settings = new AppPreferences(this);
		addPreferencesFromResource(R.xml.preferences);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(backupPrefListener);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {			
			case android.R.id.home:
				Intent intent = new Intent(this, HomeActivity.class);
				// CLEAR_TOP returns to an existing HomeActivity instead of stacking a new one on
				// top of this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in);
		}
		// The home case has no break, so the superclass also receives the home item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {		
		super.onResume();
		bindPreferenceListeners();	
		
		// Set on every resume, so the current work directory shows when the user returns to this
		// activity.
		PreferenceScreen directoryPrefs = (PreferenceScreen) findPreference(getString(R.string.choose_work_dir_key));
		directoryPrefs.setSummary(settings.getWorkDirectory());
	}
}

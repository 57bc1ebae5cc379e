/*
 * Exercises the preferences screen, the FileBrowser folder picker, custom field labels, settings
 * backup and the About screen, each on a newly installed sample library. Preference rules are
 * checked by calling the preference's own change listener with the value a user would type. That
 * listener alone decides whether a value is accepted; false means refused. The folder test walks
 * FileBrowser folder by folder down to a new temp folder, confirms it, and expects both
 * AppPreferences and StoragePaths to report it with a trailing separator. The About test moves
 * between its two fragments and checks the intent that each of its buttons starts.
 */
package com.fennevik.android.bdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.data.table.ParamProperties;
import com.fennevik.android.bdroid.fragment.AboutFragment;
import com.fennevik.android.bdroid.fragment.WebFragment;
import com.fennevik.android.bdroid.ui.AboutActivity;
import com.fennevik.android.bdroid.ui.AlbumDetailsActivity;
import com.fennevik.android.bdroid.ui.FileBrowser;
import com.fennevik.android.bdroid.ui.adapter.DrawableListItem;
import com.fennevik.android.bdroid.util.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/** Preferences, the work directory browser, custom field labels, the backup of settings and About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void setUp() {
        // The param.props test writes into this test's work directory, so a new one per test keeps
        // its label from reaching other tests.
        SampleLibrary.install(RuntimeEnvironment.getApplication());
    }

    /**
     * Preference keys are string resources, so the resource id is resolved to its string before
     * the lookup.
     */
    private static Preference preference(BdroidPreferenceActivity screen, int key) {
        return screen.findPreference(screen.getString(key));
    }

    /** The value a user enters, offered to the preference's listener as the framework offers it. */
    private static boolean changes(Preference preference, Object value) {
        // Only the listener's verdict is returned; an accepted value is not stored by this call.
        // Where the test needs the value kept, it sets it separately.
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void thePreferenceRulesHold() {
        // Before any target is chosen, the custom address field and the mobile-data checkbox start
        // disabled.
        BdroidPreferenceActivity screen = Robolectric.buildActivity(BdroidPreferenceActivity.class).setup().get();
        EditTextPreference ip = (EditTextPreference) preference(screen, R.string.target_ip_address_custom_key);
        CheckBoxPreference cell = (CheckBoxPreference) preference(screen, R.string.allow_cell_send_key);
        CheckBoxPreference wifi = (CheckBoxPreference) preference(screen, R.string.enable_wifi_key);
        assertFalse(ip.isEnabled());
        assertFalse(cell.isEnabled());

        ListPreference target = (ListPreference) preference(screen, R.string.target_ip_address_key);
        // The listener approves "custom", and setValue then stores it as the framework would after
        // an accepted change; only after that are both dependent preferences enabled.
        assertTrue(changes(target, "custom"));
        target.setValue("custom");
        assertTrue(ip.isEnabled());
        assertTrue(cell.isEnabled());

        // 300 is outside the 0–255 range of an address part, so the value is refused and the
        // invalid-address toast is shown.
        assertFalse(changes(ip, "300.1.2.3"));
        assertEquals(screen.getString(R.string.invalid_custom_ip), ShadowToast.getTextOfLatestToast());
        assertTrue(changes(ip, "127.0.0.1"));
        EditTextPreference port = (EditTextPreference) preference(screen, R.string.target_ip_port_custom_key);
        // A non-numeric port is refused. 10667 is accepted and stored, so AppPreferences reads it
        // back as the int 10667.
        assertFalse(changes(port, "port"));
        assertTrue(changes(port, "10667"));
        assertEquals(10667, new AppPreferences(screen).getCustomTargetPort());

        // Turning on the Wi-Fi option disables the mobile-data checkbox again.
        assertTrue(changes(wifi, true));
        assertFalse(cell.isEnabled());

        // The action bar's Home item goes back to HomeActivity.
        Shadows.shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChangeOnThePreferencesScreenIsBackedUp() {
        BdroidPreferenceActivity screen = Robolectric.buildActivity(BdroidPreferenceActivity.class).setup().get();
        ((CheckBoxPreference) preference(screen, R.string.download_image_key)).setChecked(true);
        // setChecked persists the change through the preference, and the BackupManager shadow
        // records that the app reported changed data.
        assertTrue(Shadows.shadowOf(new BackupManager(screen)).isDataChanged());
    }

    @Test
    public void theChosenFolderBecomesTheWorkDirectory() throws IOException {
        BdroidPreferenceActivity settings = Robolectric.buildActivity(BdroidPreferenceActivity.class).setup().get();
        // The work-directory preference carries an intent that opens FileBrowser.
        assertEquals(FileBrowser.class.getName(), preference(settings, R.string.choose_work_dir_key).getIntent().getComponent().getClassName());

        // A new folder under a new temp directory, created on disk so that the browser lists it.
        File chosen = new File(Files.createTempDirectory("bdroid").toFile(), "Choisi");
        chosen.mkdirs();
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class).setup().get();
        // Entries are named from the folder shown: "tmp" under the root, "/Choisi" below.
        for (String part : chosen.getAbsolutePath().substring(1).split("/")) {
            // The title shows the folder being listed, "/" at the root. For example,
            // /tmp/bdroid1/Choisi is opened as "tmp" from the root, then "/bdroid1", then
            // "/Choisi".
            open(browser, browser.getTitle().toString().equals("/") ? part : "/" + part);
        }
        assertEquals(chosen.getAbsolutePath(), browser.getTitle().toString());
        // The return button confirms the folder shown: result code 1, the path saved with a
        // trailing separator as the preferences screen saves it, and the browser finishing.
        browser.findViewById(R.id.filebrowser_cmd_return).performClick();
        assertEquals(1, Shadows.shadowOf(browser).getResultCode());
        assertEquals(chosen.getAbsolutePath() + File.separator, new AppPreferences(browser).getWorkDirectory());
        assertEquals(chosen.getAbsolutePath() + File.separator, StoragePaths.getRootPath(browser));
        assertTrue(browser.isFinishing());
    }

    /**
     * Scans the adapter's DrawableListItem entries for an exact name and taps the first match. A
     * name that is not listed fails at once, instead of leaving the browser in the wrong folder.
     */
    private static void open(FileBrowser browser, String label) {
        ListView list = browser.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(((DrawableListItem) list.getAdapter().getItem(i)).getName())) {
                Shadows.shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(label + " is not listed");
    }

    @Test
    public void customFieldsAreLabelledFromParamProps() throws IOException {
        // param.props sits at the work directory's root; the key Perso1 names the first custom
        // field's label.
        try (FileWriter props = new FileWriter(new File(StoragePaths.getRootPath(RuntimeEnvironment.getApplication()), "param.props"))) {
            props.write("Perso1=Emplacement\n");
        }
        // Reset once after the file is written and before the album screen is built, so the labels
        // come from this file, and once more at the end of the test.
        ParamProperties.reset();
        AlbumDetailsActivity album = Robolectric.buildActivity(AlbumDetailsActivity.class,
                new Intent().putExtra("_id", "1")).setup().get();
        // "Lu" is album 1's first custom value in the sample data and is bound with its label, so
        // once it shows, the label has been set from param.props with " :" appended.
        SampleLibrary.settle(() -> album.findViewById(R.id.tv_album_info_perso_1_name) != null
                && "Lu".equals(((TextView) album.findViewById(R.id.tv_album_info_perso_1)).getText().toString()));
        assertEquals("Emplacement :", ((TextView) album.findViewById(R.id.tv_album_info_perso_1_name)).getText().toString());
        ParamProperties.reset();
    }

    @Test
    public void aboutShowsTheLicencesAndItsLinks() {
        // About shows its main fragment first, and the action bar title starts with the app name
        // and a version line.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        SampleLibrary.settle(() -> about.getCurrentFragment() instanceof AboutFragment && about.findViewById(R.id.bt_about_licences) != null);
        assertTrue(about.getSupportActionBar().getTitle().toString().startsWith("BDroid\nv. "));
        about.findViewById(R.id.bt_about_licences).performClick();
        // The licences button swaps in a WebFragment that loads a bundled asset page; the back key
        // then restores the main fragment and its buttons.
        SampleLibrary.settle(() -> about.getCurrentFragment() instanceof WebFragment && about.findViewById(R.id.wb_page) != null);
        assertEquals("file:///android_asset/licences.html",
                Shadows.shadowOf((android.webkit.WebView) about.findViewById(R.id.wb_page)).getLastLoadedUrl());
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SampleLibrary.settle(() -> about.getCurrentFragment() instanceof AboutFragment && about.findViewById(R.id.bt_about_note) != null);

        about.findViewById(R.id.bt_about_note).performClick();
        // The rating button opens the app's market page, contact starts a SENDTO intent, and the
        // site button opens the web site.
        assertEquals("market://details?id=com.fennevik.android.bdroid", Shadows.shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.bt_about_contact).performClick();
        assertEquals(Intent.ACTION_SENDTO, Shadows.shadowOf(about).getNextStartedActivity().getAction());
        about.findViewById(R.id.bt_about_site).performClick();
        assertEquals("http://www.fennevik.com", Shadows.shadowOf(about).getNextStartedActivity().getDataString());
    }
}

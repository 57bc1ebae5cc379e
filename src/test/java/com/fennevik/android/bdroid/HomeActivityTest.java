/*
 * Launches the home screen from the package's launcher intent on a fresh work directory that holds
 * a hand-copied "Perso.db". It checks the library spinner, the slide-menu counters and links, the
 * home button toggle and the grouped album list. setUp copies the bundled Exemples.db asset and
 * deletes every album but id 6 from the copy, so the two libraries differ. It then waits until the
 * album list has groups. The sample stays selected at start, and picking Perso must reload the
 * list with its one album.
 */
package com.fennevik.android.bdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.data.table.ValueObject;
import com.fennevik.android.bdroid.ui.AboutActivity;
import com.fennevik.android.bdroid.ui.AchatsActivity;
import com.fennevik.android.bdroid.ui.AuteursActivity;
import com.fennevik.android.bdroid.ui.ParaBdActivity;
import com.fennevik.android.bdroid.ui.SeriesActivity;
import com.fennevik.android.bdroid.ui.SynchronisationActivity;
import com.fennevik.android.bdroid.util.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * setUp rebuilds this before each test, already showing the sample's album groups.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws IOException {
        // A library copied into the work directory by hand, with one album.
        File perso = new File(SampleLibrary.newWorkDirectory(RuntimeEnvironment.getApplication()), "Perso.db");
        perso.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Exemples.db")) {
            Files.copy(in, perso.toPath());
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(perso.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Keeps only album 6, so Perso shows one row, "Le Dernier Phare", and an album counter of
        // 1, which sets it apart from the sample.
        db.execSQL("DELETE FROM ALBUMS WHERE IdAlbum <> 6");
        // The database is closed before the launch, so the app works on the finished file.
        db.close();
        // The manifest's launcher intent starts the screen the package declares as its entry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        SampleLibrary.settle(() -> list() != null && list().getExpandableListAdapter() != null
                && list().getExpandableListAdapter().getGroupCount() > 0);
    }

    private ExpandableListView list() {
        return (ExpandableListView) home.findViewById(R.id.expandable_list);
    }

    /**
     * Builds each group row through the adapter and reads its album title. A missing list or
     * adapter gives an empty list instead of an exception.
     */
    static List<String> groupTitles(ExpandableListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list != null && list.getExpandableListAdapter() != null && i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            titles.add(((TextView) row.findViewById(R.id.tv_album_titre)).getText().toString());
        }
        return titles;
    }

    private String menuText(int item, int text) {
        // Every menu item reuses the same child ids, so the item's view is found first and the
        // text is looked up inside it.
        return ((TextView) home.findViewById(item).findViewById(text)).getText().toString();
    }

    private Spinner bases() {
        return (Spinner) home.findViewById(R.id.sp_base_selected);
    }

    @Test
    public void aLibraryInTheWorkDirectoryIsMovedAndOfferedBesideTheSample() {
        // The dropped file has left the work root for the database directory, and the spinner
        // labels libraries without the extension.
        assertFalse(new File(StoragePaths.getRootPath(home), "Perso.db").exists());
        assertTrue(new File(StoragePaths.getDbPath(home), "Perso.db").exists());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bases().getCount(); i++) {
            names.add(((ValueObject) bases().getItemAtPosition(i)).getLabel());
        }
        Collections.sort(names);
        assertEquals(Arrays.asList("Exemples", "Perso"), names);
        // The sample stays selected although a second library is now offered.
        assertEquals("Exemples", ((ValueObject) bases().getSelectedItem()).getLabel());
    }

    @Test
    public void theCountersAreThoseOfTheSample() {
        // Counters come from the sample: the albums item shows two figures, 5 and 6, and the other
        // items show one.
        assertEquals("5", menuText(R.id.sm_albums, R.id.smi_tv_right_one));
        assertEquals("6", menuText(R.id.sm_albums, R.id.smi_tv_right_two));
        assertEquals("4", menuText(R.id.sm_series, R.id.smi_tv_right_one));
        assertEquals("3", menuText(R.id.sm_auteurs, R.id.smi_tv_right_one));
        assertEquals("2", menuText(R.id.sm_parabd, R.id.smi_tv_right_one));
        assertEquals("3", menuText(R.id.sm_achats, R.id.smi_tv_right_one));
        // isShown also needs every ancestor to be visible, which a closed slide menu may not be.
        // The marker's own VISIBLE state is therefore accepted as proof that albums is the current
        // item.
        assertTrue(home.findViewById(R.id.sm_albums).findViewById(R.id.smi_v_selected).isShown()
                || home.findViewById(R.id.sm_albums).findViewById(R.id.smi_v_selected).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pickingAnotherLibraryReloadsTheList() {
        // Selecting Perso must switch libraries: the list settles at one group, the counter reads
        // 1 and the chosen-base preference names the file.
        for (int i = 0; i < bases().getCount(); i++) {
            if ("Perso".equals(((ValueObject) bases().getItemAtPosition(i)).getLabel())) {
                bases().setSelection(i);
            }
        }
        SampleLibrary.settle(() -> list().getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(Arrays.asList("Le Dernier Phare"), groupTitles(list()));
        assertEquals("1", menuText(R.id.sm_albums, R.id.smi_tv_right_one));
        assertEquals("Perso.db", new AppPreferences(home).getChosenBase());
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        // These are parallel arrays: item i must start screens[i], and the albums item starts
        // HomeActivity again.
        int[] items = {R.id.sm_albums, R.id.sm_series, R.id.sm_auteurs, R.id.sm_parabd, R.id.sm_achats,
                R.id.sm_synchronise, R.id.sm_settings, R.id.sm_about};
        Class[] screens = {HomeActivity.class, SeriesActivity.class, AuteursActivity.class, ParaBdActivity.class,
                AchatsActivity.class, SynchronisationActivity.class, BdroidPreferenceActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            Intent started = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theHomeButtonOpensAndClosesTheSlideMenu() {
        // The same home-button click opens the slide menu and then closes it.
        Shadows.shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(home.getSlidingMenu().isMenuShowing());
        Shadows.shadowOf(home).clickMenuItem(android.R.id.home);
        assertFalse(home.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void theSampleAlbumsAreListedWithTheIntegraleClosed() {
        // Eight groups in this order, all collapsed at start.
        assertEquals(Arrays.asList("1. Aurore", "2. Banquise", "Intégrale Lucas", "2. La Traversée", "1. Le Départ",
                "Le Dernier Phare", "3. Le Retour", "1. Port franc"), groupTitles(list()));
        for (int i = 0; i < 8; i++) {
            assertFalse(list().isGroupExpanded(i));
        }
        View integrale = list().getExpandableListAdapter().getGroupView(2, false, null, list());
        // The integrale row at position 2 shows the expand marker, while the plain album at
        // position 0 hides it.
        assertEquals(View.VISIBLE, integrale.findViewById(R.id.iv_album_click).getVisibility());
        assertEquals(View.GONE, list().getExpandableListAdapter().getGroupView(0, false, null, list())
                .findViewById(R.id.iv_album_click).getVisibility());
    }
}

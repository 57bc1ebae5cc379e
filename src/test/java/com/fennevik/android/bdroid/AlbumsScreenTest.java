/*
 * Drives HomeActivity under Robolectric against a sample library with eight albums. It checks
 * navigation filters and their restored selection, saved filters read from the FILTRES table,
 * child rows, row tinting, sort order, mosaic and grid modes, the alphabet popup and cover
 * loading. Each test starts from a fresh activity made in setUp. Waiting goes through
 * SampleLibrary.settle, which is handed a condition on the screen's state.
 */
package com.fennevik.android.bdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.data.table.FilterCache;
import com.fennevik.android.bdroid.data.table.ValueObject;
import com.fennevik.android.bdroid.fragment.AlbumGridFragment;
import com.actionbarsherlock.view.MenuItem;
import com.fennevik.android.bdroid.fragment.AlbumCoverGridFragment;
import com.fennevik.android.bdroid.ui.able.ModeAffichageActivity;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.widget.AsyncImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumsScreenTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        home = SampleLibrary.launchHome(RuntimeEnvironment.getApplication());
    }

    private ExpandableListView list() {
        return SampleLibrary.albums(home);
    }

    private List<String> titles() {
        return HomeActivityTest.groupTitles(list());
    }

    /**
     * Picks a navigation entry and passes settle the condition that the list shows exactly the
     * given number of groups.
     */
    private void navigate(int position, int rows) {
        home.getSupportActionBar().setSelectedNavigationItem(position);
        SampleLibrary.settle(() -> list().getExpandableListAdapter().getGroupCount() == rows);
    }

    @Test
    public void theNavigationFiltersTheAlbumsAndIsRemembered() {
        navigate(1, 5);
        assertEquals(Arrays.asList("1. Aurore", "Intégrale Lucas", "2. La Traversée", "1. Le Départ", "Le Dernier Phare"), titles());
        navigate(2, 3);
        assertEquals(Arrays.asList("2. Banquise", "3. Le Retour", "1. Port franc"), titles());
        navigate(3, 1);
        assertEquals(Arrays.asList("1. Aurore"), titles());
        // The description of the selected entry carries the count of the last load, here one
        // album.
        assertEquals("1 éléments trouvés", ((ValueObject) LaunchApp.findNavigation(home.getWindow().getDecorView())
                .getItemAtPosition(3)).getDescription());

        // A second activity built from scratch must come back with entry 3 still selected.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SampleLibrary.settle(() -> again.getSupportActionBar().getNavigationItemCount() == 5);
        assertEquals(3, again.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void aSavedFilterSelectsByItsCriteria() {
        // Position 4 is a saved filter that is already in the sample data.
        navigate(4, 3);
        assertEquals(Arrays.asList("Intégrale Lucas", "2. La Traversée", "3. Le Retour"), titles());

        // A name holding "/", and a row left incomplete, which holds for every album.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(StoragePaths.getDbPath(home), "Exemples.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The two rows share one filter name, with orders 1 and 2, and are joined by AND.
        db.execSQL("INSERT INTO FILTRES (NomFiltre, Ordre, Et_Ou, NomChamp, Op, Valeur) VALUES ('Kana / Delcourt', 1, 'AND', 'A.Editeur', '=', 'Delcourt'), ('Kana / Delcourt', 2, 'AND', 'A.Titre', '=', '')");
        db.close();
        // Emptying the cache makes the next activity read FILTRES again, including the new rows.
        FilterCache.clearCache();
        // Two launches: the second runs with whatever the first left in FilterCache, and must give
        // the same result.
        for (int i = 0; i < 2; i++) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Six entries, the five before plus the new saved filter.
            SampleLibrary.settle(() -> home.getSupportActionBar().getNavigationItemCount() == 6);
            navigate(5, 2);
            assertEquals(Arrays.asList("1. Aurore", "2. Banquise"), titles());
        }
    }

    @Test
    public void anIntegraleOpensOnItsAlbums() {
        // Group 2 is "Intégrale Lucas"; its children come from a loader, hence the wait on its
        // child count.
        list().expandGroup(2);
        SampleLibrary.settle(() -> list().getExpandableListAdapter().getChildrenCount(2) == 2);
        View child = list().getExpandableListAdapter().getChildView(2, 1, true, null, list());
        assertEquals("2i. La Traversée", ((android.widget.TextView) child.findViewById(R.id.tv_album_titre)).getText().toString());
    }

    @Test
    public void rowFieldsFollowTheirPreferencesAndTheTintTheAlbumState() {
        AppPreferences settings = new AppPreferences(home);
        android.preference.PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putBoolean(home.getString(R.string.display_album_editeur_key), false)
                .putBoolean(home.getString(R.string.display_album_depot_key), false)
                .putBoolean(home.getString(R.string.display_album_couleur_bg_key), true).commit();
        // Row 0 is owned and row 1 is to buy, so with the background preference on they must show
        // different tints.
        View owned = list().getExpandableListAdapter().getGroupView(0, false, null, list());
        View toBuy = list().getExpandableListAdapter().getGroupView(1, false, null, list());
        assertEquals(View.GONE, owned.findViewById(R.id.tv_album_editeur).getVisibility());
        assertEquals(0x3000FF00, ((ColorDrawable) owned.getBackground()).getColor());
        assertEquals(0x30FF0000, ((ColorDrawable) toBuy.getBackground()).getColor());
        // A key never written still reads as true through this getter.
        assertTrue(settings.getBooleanPreferenceDefaultTrue(R.string.display_album_titre_serie_key));
    }

    @Test
    public void pickingTheSortColumnAgainFlipsTheOrder() throws ReflectiveOperationException {
        // The first click sorts by publisher; clicking the same item again reverses the order,
        // which puts the other end of the list first.
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_album_editeur);
        SampleLibrary.settle(() -> titles().size() == 8 && titles().get(0).equals("Le Dernier Phare"));
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_album_editeur);
        SampleLibrary.settle(() -> titles().size() == 8 && titles().get(0).equals("1. Port franc"));
        Field sortItem = ModeAffichageActivity.class.getDeclaredField("sortMenuItem");
        sortItem.setAccessible(true);
        // sortMenuItem is private, so it is read by reflection to check that its icon now shows
        // the descending sort.
        assertEquals(R.drawable.ic_action_sort_desc, Shadows.shadowOf(((MenuItem) sortItem.get(home)).getIcon()).getCreatedFromResId());
    }

    @Test
    public void theMosaicShowsTheCovers() {
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_display_mosaique);
        SampleLibrary.settle(() -> home.getCurrentFragment() instanceof AlbumCoverGridFragment && grid() != null
                && grid().getAdapter() != null && grid().getAdapter().getCount() == 8);
        assertEquals("1. Aurore", SampleLibrary.rowTexts(grid(), R.id.tv_titre).get(0));
        // Choosing the mosaic also stores mode 2 in the album display preference.
        assertEquals(2, new AppPreferences(home).getIntPreference(R.string.mode_affichage_album_key));
    }

    private GridView grid() {
        return (GridView) home.findViewById(R.id.grid);
    }

    @Test
    @Config(qualifiers = "large")
    public void aTabletHasTheGrid() {
        // With the large qualifier, the grid menu item gives AlbumGridFragment, whose cells hold
        // an album image.
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_display_grid);
        SampleLibrary.settle(() -> home.getCurrentFragment() instanceof AlbumGridFragment && grid() != null
                && grid().getAdapter() != null && grid().getAdapter().getCount() == 8);
        assertNotNull(grid().getAdapter().getView(0, null, grid()).findViewById(R.id.aiv_album_img));
    }

    @Test
    public void aLetterOfTheAlphabetScrollsToItsSection() {
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_album_serie_titre);
        SampleLibrary.settle(() -> titles().size() == 8 && titles().get(0).equals("1. Port franc"));
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_alphabet);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView letters = (GridView) popup.getContentView();
        // "L" is index 12 in the picker's letters, "#" being 0.
        letters.performItemClick(null, Arrays.asList("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("(?!^)")).indexOf("L"), 0);
        // After sorting by series title, the L section starts at row 1, and the popup must have
        // closed.
        SampleLibrary.settle(() -> list().getFirstVisiblePosition() == 1);
        assertFalse(popup.isShowing());
    }

    @Test
    public void aCoverInTheWorkDirectoryIsShown() throws IOException {
        Bitmap cover = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.RED);
        // The file is written under the work root, where row 0 expects its cover. A red pixel then
        // shows that the bitmap came from that file.
        try (FileOutputStream out = new FileOutputStream(new File(StoragePaths.getRootPath(home), "Couvertures/aurore.jpg"))) {
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AsyncImageView image = (AsyncImageView) list().getExpandableListAdapter().getGroupView(0, false, null, list())
                .findViewById(R.id.aiv_album_img);
        SampleLibrary.settle(() -> image.getDrawable() != null);
        assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }
}

/*
 * Drives SearchActivity the way a list screen's search would. Each test builds an ACTION_SEARCH
 * intent that carries the query and an APP_DATA bundle holding the module's menu id and display
 * name. It waits until the result list holds an expected number of rows, then reads row texts or
 * taps a row. A new sample library is installed before every test, so row counts and ids depend
 * only on that sample data. assertOpens checks the intent that a tap starts: the screen class it
 * targets and its "_id" extra.
 */
package com.fennevik.android.bdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevik.android.bdroid.ui.AuteurDetailsActivity;
import com.fennevik.android.bdroid.ui.ParaBdDetailsActivity;
import com.fennevik.android.bdroid.ui.SearchActivity;
import com.fennevik.android.bdroid.ui.SerieDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

/** The search, delivered to SearchActivity as Android delivers ACTION_SEARCH from a list screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Every test gets a new work directory with the sample library copied in, so no search
        // sees rows left by an earlier test.
        SampleLibrary.install(RuntimeEnvironment.getApplication());
    }

    /**
     * The title word comes from name, as the first test shows: "albums" gives "Recherche des
     * albums". rows is an exact count. If the list never reaches it, settle fails after ten
     * seconds with "the screen did not settle" rather than an assertEquals message.
     */
    private static SearchActivity search(String query, int type, String name, int rows) {
        Bundle appData = new Bundle();
        appData.putInt("type", type);
        appData.putString("name", name);
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query).putExtra(SearchManager.APP_DATA, appData);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Each step of the chain may still be null while the fragment and its loader are being
        // built. Waiting for an equal count rather than a non-zero one also lets the zero-row case
        // return, once an adapter exists.
        SampleLibrary.settle(() -> list(search) != null && list(search).getAdapter() != null && list(search).getAdapter().getCount() == rows);
        return search;
    }

    /**
     * Returns null until the current fragment and its view exist, so settle can poll before the
     * screen has built its list.
     */
    private static ListView list(SearchActivity search) {
        return search.getCurrentFragment() == null || search.getCurrentFragment().getView() == null ? null
                : (ListView) search.getCurrentFragment().getView().findViewById(android.R.id.list);
    }

    private static void assertOpens(SearchActivity search, int row, Class<?> screen, String id) {
        // The tap passes a null view and the adapter's own id for that row, which is enough for
        // the list's item click listener.
        list(search).performItemClick(null, row, list(search).getItemIdAtPosition(row));
        Intent started = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The id travels as a String extra; for example, "aur" opens album "4".
        assertEquals(id, started.getStringExtra("_id"));
    }

    @Test
    public void albumsMatchOnTheirTitleAndOpenTheAlbum() {
        // "aur" matches one album only; its subtitle row is numbered from 1, which gives "1.
        // Aurore".
        SearchActivity search = search("aur", R.id.sm_albums, "albums", 1);
        List<String> titles = SampleLibrary.rowTexts(list(search), R.id.tv_search_subtitle);
        assertEquals("1. Aurore", titles.get(0));
        assertEquals("Recherche des albums", search.getSupportActionBar().getTitle());
        assertEquals("\"aur\"", search.getSupportActionBar().getSubtitle());
        assertOpens(search, 0, com.fennevik.android.bdroid.ui.AlbumDetailsActivity.class, "4");
        // A match on the series title leaves out the albums inside an intégrale, as a match on the title does.
        search("lucas", R.id.sm_albums, "albums", 4);
    }

    @Test
    public void eachModuleSearchesItsOwnRows() {
        // Each module is searched with a word that matches a single row in that module's own
        // table, and that row opens the module's details screen with the expected id.
        assertOpens(search("polaire", R.id.sm_series, "séries", 1), 0, SerieDetailsActivity.class, "2");
        assertOpens(search("durand", R.id.sm_auteurs, "auteurs", 1), 0, AuteurDetailsActivity.class, "2");
        // Leroy has no Surnom: the NULL column shows as an empty line.
        assertEquals(Arrays.asList(""), SampleLibrary.rowTexts(list(search("leroy", R.id.sm_auteurs, "auteurs", 1)), R.id.tv_search_subtitle));
        assertOpens(search("figurine", R.id.sm_parabd, "para-bd", 1), 0, ParaBdDetailsActivity.class, "2");
    }

    @Test
    public void noMatchShowsTheEmptyText() {
        // A query that matches nothing still waits until an adapter exists with zero rows, so the
        // empty view has been bound before it is read.
        SearchActivity search = search("zzz", R.id.sm_albums, "albums", 0);
        View empty = search.getCurrentFragment().getView().findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Aucun élément", ((TextView) empty).getText().toString());
        assertTrue(list(search).getAdapter().isEmpty());
    }
}

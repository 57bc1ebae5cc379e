/*
 * Builds the series, authors, para-BD and purchases screens and checks the rows their lists show
 * under navigation choices, sort menu items and display preferences. Rows are read through rows,
 * which settles until the current fragment's list adapter holds the expected count, so the reload
 * after each change has finished before texts are compared. The purchases screen is read tab by
 * tab through the fragments its pager adapter returns.
 */
package com.fennevik.android.bdroid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.ui.AchatsActivity;
import com.fennevik.android.bdroid.ui.AuteursActivity;
import com.fennevik.android.bdroid.ui.ParaBdActivity;
import com.fennevik.android.bdroid.ui.SeriesActivity;
import com.fennevik.android.bdroid.ui.able.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

/** The series, authors, para-BD and purchases screens, each reached as the slide menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class ModuleScreensTest {

    @Before
    public void setUp() {
        SampleLibrary.install(RuntimeEnvironment.getApplication());
    }

    private static ListView list(Activity screen) {
        // The list is the one under the platform list id inside the fragment that BaseActivity
        // reports as current.
        View current = ((BaseActivity) screen).getCurrentFragment().getView();
        return (ListView) current.findViewById(android.R.id.list);
    }

    private static List<String> rows(Activity screen, int textId, int count) {
        // All four parts must exist and the count must match, so a list left from before a filter
        // or sort change is never read.
        SampleLibrary.settle(() -> ((BaseActivity) screen).getCurrentFragment() != null && ((BaseActivity) screen).getCurrentFragment().getView() != null
                && list(screen).getAdapter() != null && list(screen).getAdapter().getCount() == count);
        return SampleLibrary.rowTexts(list(screen), textId);
    }

    @Test
    public void seriesByStatusAndSorted() {
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class).setup().get();
        assertEquals(Arrays.asList("Cargo", "Le Dernier Phare", "Les Aventures de Lucas", "Nuit Polaire"), rows(series, R.id.tv_serie_titre, 4));
        // Navigation item 2 keeps one series and is saved under where_serie_key as 1, so the
        // stored value is not the navigation position.
        series.getSupportActionBar().setSelectedNavigationItem(2);
        assertEquals(Arrays.asList("Nuit Polaire"), rows(series, R.id.tv_serie_titre, 1));
        assertEquals(1, new AppPreferences(series).getIntPreferenceOrDefault(R.string.where_serie_key, -1));
        series.getSupportActionBar().setSelectedNavigationItem(0);
        // Returns to all four series, so the sort checks see every row.
        rows(series, R.id.tv_serie_titre, 4);
        Shadows.shadowOf(series).clickMenuItem(R.id.menu_serie_titre);
        // The title sort item puts "Nuit Polaire", the last of the default order, first.
        SampleLibrary.settle(() -> rows(series, R.id.tv_serie_titre, 4).get(0).equals("Nuit Polaire"));
        Shadows.shadowOf(series).clickMenuItem(R.id.menu_serie_origine);
        // The origin sort puts "Cargo" first, and its origin column reads "USA".
        SampleLibrary.settle(() -> rows(series, R.id.tv_serie_titre, 4).get(0).equals("Cargo"));
        assertEquals("USA", rows(series, R.id.tv_serie_origine, 4).get(0));
    }

    @Test
    public void authorsWithTheirDisplayOptions() {
        // Turns the author's country off before the screen is built, so the row checked below must
        // hide tv_auteur_pays.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.display_auteur_pays_key), false).commit();
        AuteursActivity authors = Robolectric.buildActivity(AuteursActivity.class).setup().get();
        // An author with an alias reads as the name followed by "aka <alias>".
        assertEquals(Arrays.asList("Martin, Anne aka <AM>", "Durand, Paul", "Leroy, Claire"), rows(authors, R.id.tv_auteur_nom, 3));
        View row = list(authors).getAdapter().getView(1, null, list(authors));
        assertEquals(View.GONE, row.findViewById(R.id.tv_auteur_pays).getVisibility());
        // Row 1 lists only the drawing role, and trim drops any spaces around it.
        assertEquals("Dessin", ((android.widget.TextView) row.findViewById(R.id.tv_auteur_roles)).getText().toString().trim());
    }

    @Test
    public void paraBdByType() {
        ParaBdActivity paraBd = Robolectric.buildActivity(ParaBdActivity.class).setup().get();
        assertEquals(Arrays.asList("Affiche Lucas", "Figurine Aurore"), rows(paraBd, R.id.tv_parabd_titre, 2));
        // Navigation item 2 keeps the 3D object type, which leaves the figurine alone.
        paraBd.getSupportActionBar().setSelectedNavigationItem(2);
        assertEquals(Arrays.asList("Figurine Aurore"), rows(paraBd, R.id.tv_parabd_titre, 1));
        assertEquals("Objet 3D", rows(paraBd, R.id.tv_parabd_type, 1).get(0));
    }

    @Test
    public void purchasesInTwoTabs() {
        AchatsActivity purchases = Robolectric.buildActivity(AchatsActivity.class).setup().get();
        ViewPager pager = (ViewPager) purchases.findViewById(R.id.pager);
        // Tab 0 lists the three albums still to buy. Its pager title and the action bar subtitle
        // both carry that count.
        SampleLibrary.settle(() -> tabList(purchases, 0) != null && tabList(purchases, 0).getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("2. Banquise", "3. Le Retour", "1. Port franc"), SampleLibrary.rowTexts(tabList(purchases, 0), R.id.tv_album_titre));
        assertEquals("3 A Acheter", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("3 éléments trouvés", purchases.getSupportActionBar().getSubtitle().toString());

        // Tab 1 shows five purchased albums in the order asserted, not alphabetically. It also
        // retitles the action bar and saves 1 as the selected purchases tab.
        pager.setCurrentItem(1);
        SampleLibrary.settle(() -> tabList(purchases, 1) != null && tabList(purchases, 1).getAdapter().getCount() == 5);
        assertEquals(Arrays.asList("Intégrale Lucas", "1. Aurore", "Le Dernier Phare", "2. La Traversée", "1. Le Départ"),
                SampleLibrary.rowTexts(tabList(purchases, 1), R.id.tv_album_titre));
        assertEquals("25 Derniers achats", purchases.getSupportActionBar().getTitle().toString());
        assertEquals(1, new AppPreferences(purchases).getOngletAchatSelected());
    }

    /**
     * Asks the FragmentPagerAdapter for the tab's fragment and returns its list. It returns null
     * while that fragment has no view, which the settle conditions above test for.
     */
    private static ListView tabList(AchatsActivity purchases, int tab) {
        ViewPager pager = (ViewPager) purchases.findViewById(R.id.pager);
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page == null ? null : (ListView) page.findViewById(android.R.id.list);
    }
}

/*
 * Reads the sample library through the application's ContentResolver, so each query goes through
 * BDroidProvider's URI matching on the data that SampleLibrary.install puts in place before every
 * test. Each test picks one family of URIs (series, albums, authors, filters, history, ParaBD) and
 * compares a single column of the cursor with the expected values. Where the provider's row order
 * isn't under test, ids are sorted numerically before comparing. The last two tests cover
 * failures: a bad query yields null and a toast, and an unmatched path throws.
 */
package com.fennevik.android.bdroid.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.fennevik.android.bdroid.SampleLibrary;
import com.fennevik.android.bdroid.data.table.AlbumTable;
import com.fennevik.android.bdroid.data.table.AuthorTable;
import com.fennevik.android.bdroid.data.table.ParaBdTable;
import com.fennevik.android.bdroid.data.table.FilterCache;
import com.fennevik.android.bdroid.data.table.SeriesTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProviderReadTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        SampleLibrary.install(RuntimeEnvironment.getApplication());
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * An empty projection becomes null, so the provider picks its own columns. No selection or
     * sort order is passed, so any order asserted on a result is the provider's default.
     */
    private Cursor query(Uri uri, String... projection) {
        return resolver.query(uri, projection.length == 0 ? null : projection, null, null, null);
    }

    /**
     * Joins with a slash, so the suffix may hold several segments, such as "serie/1" or
     * "search/figur".
     */
    private static Uri path(Uri base, String suffix) {
        return Uri.parse(base + "/" + suffix);
    }

    @Test
    public void seriesAreSortedByTitleAndSearchedInUpperCase() {
        // Titles come sorted, so "Le Dernier Phare" precedes "Les Aventures de Lucas": the space
        // after "Le" sorts below the letter s.
        assertEquals(Arrays.asList("Cargo", "Le Dernier Phare", "Les Aventures de Lucas", "Nuit Polaire"),
                SampleLibrary.column(query(SeriesTable.CONTENT_URI), "Titre"));
        assertEquals(Arrays.asList("Nuit Polaire"), SampleLibrary.column(query(path(SeriesTable.CONTENT_URI, "2")), "Titre"));
        // The lower-case term still finds "Nuit Polaire".
        assertEquals(Arrays.asList("Nuit Polaire"), SampleLibrary.column(query(path(SeriesTable.SEARCH_URI, "polaire")), "Titre"));
    }

    @Test
    public void albumListsLeaveTheIntegraleContentOut() {
        // The columns are qualified with ALBUMS because album queries join other tables with the
        // same names; SERIES.Titre is used that way below.
        String[] ids = {"ALBUMS.IdAlbum as _id", "ALBUMS.Num"};
        // Ids 8 and 9 are missing here and come back only under integrale/7, so an album's full
        // list omits what the integrale contains.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "10"),
                sorted(SampleLibrary.column(query(AlbumTable.CONTENT_URI, ids), "_id")));
        assertEquals(Arrays.asList("1", "2", "3", "7"),
                sorted(SampleLibrary.column(query(path(AlbumTable.CONTENT_URI, "serie/1"), ids), "_id")));
        // Not sorted: the provider's order of the integrale's content, 8 then 9, is part of what
        // is checked.
        assertEquals(Arrays.asList("8", "9"), SampleLibrary.column(query(path(AlbumTable.CONTENT_URI, "integrale/7"), ids), "_id"));
        assertEquals(Arrays.asList("Aurore"),
                SampleLibrary.column(query(path(AlbumTable.CONTENT_URI, "4"), "ALBUMS.Titre as TitreA"), "TitreA"));
        assertEquals(Arrays.asList("Aurore"),
                SampleLibrary.column(query(path(AlbumTable.SEARCH_URI, "auro"), "ALBUMS.Titre as TitreA"), "TitreA"));
    }

    @Test
    public void albumsOfAnAuthorJoinRolesAndCollaborations() {
        // Author 3 is Leroy, as the author lookup below shows; ids are sorted because only the set
        // matters.
        assertEquals(Arrays.asList("1", "2", "4", "7", "10"), sorted(SampleLibrary.column(
                query(path(AlbumTable.CONTENT_URI, "auteur/3"), "ALBUMS.IdAlbum as _id", "ALBUMS.Num"), "_id")));
    }

    @Test
    public void purchasesComeByDateWithTheirLimit() {
        String[] ids = {"ALBUMS.IdAlbum as _id", "SERIES.Titre as Titre", "ALBUMS.Num"};
        // The number after the slash limits the rows: derniersachats/3 gives three rows and
        // nextsachats/2 gives two, each in the order the provider returns.
        assertEquals(Arrays.asList("7", "4", "6"),
                SampleLibrary.column(query(path(AlbumTable.CONTENT_URI, "derniersachats/3"), ids), "_id"));
        assertEquals(Arrays.asList("10", "7"),
                SampleLibrary.column(query(path(AlbumTable.CONTENT_URI, "nextsachats/2"), ids), "_id"));
    }

    @Test
    public void countsOwnAlbumsAndTheirGroups() {
        // The selection is passed through to the provider: 7 albums have AAcheter 0.
        Cursor c = resolver.query(path(AlbumTable.CONTENT_URI, "count/1"), new String[]{"count(*)"}, "AAcheter = ? ", new String[]{"0"}, null);
        c.moveToFirst();
        assertEquals(7, c.getInt(0));
        c.close();
        // With the same filter, count_group gives one row whose count is 2.
        c = resolver.query(path(AlbumTable.CONTENT_URI, "count_group/1"), new String[]{"count(*)"}, "AAcheter = ? ", new String[]{"0"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        c.close();
    }

    @Test
    public void authorsHideBracketedNamesAndListAnAlbumsRoles() {
        assertEquals(Arrays.asList("Martin", "Durand", "Leroy"), SampleLibrary.column(query(AuthorTable.CONTENT_URI), "Nom"));
        // "pau" does not occur in "Durand", so the search matches some column besides Nom.
        assertEquals(Arrays.asList("Durand"), SampleLibrary.column(query(path(AuthorTable.SEARCH_URI, "pau")), "Nom"));
        assertEquals(Arrays.asList("Leroy"), SampleLibrary.column(query(path(AuthorTable.CONTENT_URI, "3")), "Nom"));
        Cursor c = query(path(AuthorTable.AUTHORS_ALBUM_URI, "1"));
        // One row per role: album 1 has four roles for three authors, Leroy holding both 2 and 6,
        // as the names below show.
        assertEquals(Arrays.asList("0", "1", "2", "6"), SampleLibrary.column(c, "TypeCollaboration"));
        assertEquals(Arrays.asList("Martin", "Durand", "Leroy", "Leroy"),
                SampleLibrary.column(query(path(AuthorTable.AUTHORS_ALBUM_URI, "1")), "Nom"));
        // The sort order argument is passed through, here ordering by COLLABORATEURS.IdAlbum.
        assertEquals(Arrays.asList("Leroy", "Leroy", "Martin"), SampleLibrary.column(resolver.query(
                Uri.parse("content://" + BDroidProvider.AUTHORITY + "/collaborateurs/auteur"), null, null, null, "COLLABORATEURS.IdAlbum"), "Nom"));
    }

    @Test
    public void filtersHistoryAndParaBd() {
        assertEquals(Arrays.asList("Dupuis récents"), FilterCache.getFilters(RuntimeEnvironment.getApplication()));
        assertEquals(Arrays.asList("A.Editeur", "A.DL"),
                SampleLibrary.column(query(Uri.withAppendedPath(FilterCache.CONTENT_URI, "search/Dupuis récents")), "NomChamp"));
        // History can hold several rows for the same album, here two for album 1.
        assertEquals(Arrays.asList("1", "1", "6"),
                SampleLibrary.column(query(Uri.parse("content://" + BDroidProvider.AUTHORITY + "/historique")), "IdAlbum"));
        assertEquals(Arrays.asList("Affiche Lucas", "Figurine Aurore"), SampleLibrary.column(query(ParaBdTable.CONTENT_URI), "Descriptif"));
        // A ParaBD item's cursor carries its author's name, Martin for item 2.
        assertEquals(Arrays.asList("Martin"), SampleLibrary.column(query(path(ParaBdTable.CONTENT_URI, "2")), "Nom"));
        assertEquals(Arrays.asList("Figurine Aurore"), SampleLibrary.column(query(path(ParaBdTable.CONTENT_URI, "search/figur")), "Descriptif"));
    }

    @Test
    public void aFailedQueryGivesNullAndAToast() {
        // An unknown column makes the provider return null instead of throwing.
        assertNull(resolver.query(SeriesTable.CONTENT_URI, new String[]{"NoSuchColumn"}, null, null, null));
        // Runs pending main-looper work first, so a toast posted by the failed query is recorded.
        ShadowLooper.idleMainLooper();
        assertEquals("Erreur dans la requête SQL", ShadowToast.getTextOfLatestToast());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownUriIsRefused() {
        // A path the provider does not match throws IllegalArgumentException.
        query(Uri.parse("content://" + BDroidProvider.AUTHORITY + "/editeurs"));
    }

    /**
     * Sorts in place by numeric value and returns the same list, so "10" follows "7"; string order
     * would put "10" before "2".
     */
    private static java.util.List<String> sorted(java.util.List<String> values) {
        values.sort((a, b) -> Integer.valueOf(a) - Integer.valueOf(b));
        return values;
    }
}

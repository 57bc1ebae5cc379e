/*
 * Writes through the provider, then reads the tables directly to check both the changed row and
 * the log rows each write adds: HISTORIQUES_UPDATE for history, ALBUMS_UPDATE for albums. It also
 * checks that deleting is refused. Log rows are read in _id order, which is the order the writes
 * were made.
 */
package com.fennevik.android.bdroid.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fennevik.android.bdroid.SampleLibrary;
import com.fennevik.android.bdroid.data.table.AlbumTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProviderWriteTest {

    private static final Uri HISTORIQUE = Uri.parse("content://" + BDroidProvider.AUTHORITY + "/historique");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        SampleLibrary.install(RuntimeEnvironment.getApplication());
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static SQLiteDatabase db() {
        // Reads directly through DataManager's helper, which reaches the log tables that no
        // provider URI in these tests queries.
        return DataManager.getInstance().getDatabaseHelper().getReadableDatabase();
    }

    @Test
    public void historyInsertsAndUpdatesAreLoggedWithTheirType() {
        ContentValues values = new ContentValues();
        values.put("IdAlbum", 4);
        values.put("AnneeCote", 2020);
        values.put("CoteAlbum", 18.5);
        Uri row = resolver.insert(HISTORIQUE, values);
        // The returned URI ends with the album id, 4, not a row number.
        assertEquals(HISTORIQUE + "/4", row.toString());

        ContentValues change = new ContentValues();
        change.put("CoteAlbum", 19.5);
        // One row matches both IdAlbum 4 and AnneeCote 2020.
        assertEquals(1, resolver.update(HISTORIQUE, change, "IdAlbum = ? AND AnneeCote = ?", new String[]{"4", "2020"}));

        // Each write adds its own log row: the insert stores 18.5 and the update 19.5.
        assertEquals(Arrays.asList("18.5", "19.5"), SampleLibrary.column(
                db().rawQuery("SELECT CoteAlbum FROM HISTORIQUES_UPDATE ORDER BY _id", null), "CoteAlbum"));
        // The insert is logged with TYPE 2 and the update with TYPE 1.
        assertEquals(Arrays.asList("2", "1"), SampleLibrary.column(
                db().rawQuery("SELECT TYPE FROM HISTORIQUES_UPDATE ORDER BY _id", null), "TYPE"));
        // HISTORIQUE keeps a single row for the album, holding the updated value.
        assertEquals(Arrays.asList("19.5"), SampleLibrary.column(
                db().rawQuery("SELECT CoteAlbum FROM HISTORIQUE WHERE IdAlbum = 4", null), "CoteAlbum"));
    }

    @Test
    public void anAlbumUpdateChangesTheSelectedRowAndIsLogged() {
        ContentValues values = new ContentValues();
        values.put("IdAlbum", 3);
        values.put("AAcheter", 0);
        values.put("DateAchat", "2024-05-01");
        assertEquals(1, resolver.update(Uri.parse(AlbumTable.CONTENT_URI + "/3"), values, "IdAlbum = ?", new String[]{"3"}));

        Cursor album = db().rawQuery("SELECT AAcheter, DateAchat FROM ALBUMS WHERE IdAlbum = 3", null);
        album.moveToFirst();
        assertEquals(0, album.getInt(0));
        assertEquals("2024-05-01", album.getString(1));
        album.close();
        // The update is logged with the album's id and its new purchase date.
        assertEquals(Arrays.asList("3"), SampleLibrary.column(
                db().rawQuery("SELECT IdAlbum FROM ALBUMS_UPDATE WHERE DateAchat = '2024-05-01'", null), "IdAlbum"));
        // Without a selection, the id in the URI alone chooses the row.
        values.put("DateAchat", "2024-06-01");
        // The values still carry IdAlbum 3 and AAcheter 0 from the first update; only DateAchat is
        // new.
        assertEquals(1, resolver.update(Uri.parse(AlbumTable.CONTENT_URI + "/3"), values, null, null));
        assertEquals(Arrays.asList("3"), SampleLibrary.column(
                db().rawQuery("SELECT IdAlbum FROM ALBUMS WHERE DateAchat = '2024-06-01'", null), "IdAlbum"));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void deleteIsRefused() {
        // The history URI accepts no delete, even with no selection.
        resolver.delete(HISTORIQUE, null, null);
    }
}

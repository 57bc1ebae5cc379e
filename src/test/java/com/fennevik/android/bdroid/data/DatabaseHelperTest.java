/*
 * Checks DatabaseHelper against real files in the database folder after SampleLibrary.install has
 * run. A new name gets all five tables at version 9. A hand-made version 5 file gets the later
 * tables added. A file that can't be written opens read-only when it needs no upgrade, and fails
 * with a French message when it does. A null name is refused.
 */
package com.fennevik.android.bdroid.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.fennevik.android.bdroid.SampleLibrary;
import com.fennevik.android.bdroid.util.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Before
    public void setUp() {
        SampleLibrary.install(RuntimeEnvironment.getApplication());
    }

    /**
     * Lists the user tables alphabetically, without the android_metadata table that Android's
     * SQLite layer adds to databases it opens. The result is the list's toString, so it compares
     * directly with Arrays.asList(...).toString().
     */
    private static String tables(SQLiteDatabase db) {
        return SampleLibrary.column(db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 'android_metadata' ORDER BY name", null), "name").toString();
    }

    @Test
    public void aNewFileGetsTheTablesOfEveryVersion() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "Nouvelle.db");
        SQLiteDatabase db = helper.getReadableDatabase();
        assertEquals(Arrays.asList("ALBUMS_UPDATE", "FILTRES", "HISTORIQUE", "HISTORIQUES_UPDATE", "PARABD").toString(), tables(db));
        assertEquals(9, db.getVersion());
        // The helper's file lands under StoragePaths.getDbPath, not only in some default location.
        assertTrue(new File(StoragePaths.getDbPath(RuntimeEnvironment.getApplication()), "Nouvelle.db").exists());
        helper.close();
    }

    @Test
    public void anOlderVersionGetsTheLaterTables() {
        File file = new File(StoragePaths.getDbPath(RuntimeEnvironment.getApplication()), "Ancienne.db");
        // Builds a version 5 file holding only ALBUMS_UPDATE, so the helper must upgrade 5 to 9,
        // keep that table and add FILTRES, HISTORIQUE, HISTORIQUES_UPDATE and PARABD.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE ALBUMS_UPDATE (_id INTEGER PRIMARY KEY, IdAlbum INTEGER)");
        old.setVersion(5);
        old.close();

        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "Ancienne.db");
        SQLiteDatabase db = helper.getReadableDatabase();
        assertEquals(Arrays.asList("ALBUMS_UPDATE", "FILTRES", "HISTORIQUE", "HISTORIQUES_UPDATE", "PARABD").toString(), tables(db));
        assertEquals(9, db.getVersion());
        helper.close();
    }

    /** Files that nobody may write, root included: the tests run as root, past any permission. */
    private static void immutable(boolean on, File... files) throws Exception {
        for (File file : files) {
            // The exit code must be 0, so the test stops here when chattr is missing or the
            // filesystem or user can't set the flag, instead of passing for the wrong reason.
            assertEquals(0, new ProcessBuilder("chattr", on ? "+i" : "-i", file.getPath()).start().waitFor());
        }
    }

    @Test
    public void aFileThatCannotBeWrittenOpensReadOnlyWhenCurrent() throws Exception {
        File sample = new File(StoragePaths.getDbPath(RuntimeEnvironment.getApplication()), "Exemples.db");
        File old = new File(StoragePaths.getDbPath(RuntimeEnvironment.getApplication()), "Ancienne.db");
        // An empty file at version 5, so opening it through the helper would require an upgrade to
        // 9.
        SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(old, null);
        created.setVersion(5);
        created.close();
        // Both files are locked before any helper opens them. The finally block unlocks them,
        // because an immutable file can't be deleted or rewritten by later runs.
        immutable(true, sample, old);
        try {
            SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "Exemples.db").getReadableDatabase();
            // The sample base still opens for reading and shows its 10 albums, while the locked
            // version 5 file below can't be upgraded.
            assertTrue(db.isReadOnly());
            assertEquals("[10]", SampleLibrary.column(db.rawQuery("SELECT count(*) AS n FROM ALBUMS", null), "n").toString());
            try {
                new DatabaseHelper(RuntimeEnvironment.getApplication(), "Ancienne.db").getReadableDatabase();
                fail();
            } catch (SQLiteException e) {
                // Only the start is compared, giving the from and to versions, so any text after
                // it may vary.
                assertTrue(e.getMessage().startsWith("Impossible d'upgrader une base en lecture seule de la version 5 vers 9"));
            }
        } finally {
            immutable(false, sample, old);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aBaseIsNeeded() {
        new DatabaseHelper(RuntimeEnvironment.getApplication(), null);
    }
}

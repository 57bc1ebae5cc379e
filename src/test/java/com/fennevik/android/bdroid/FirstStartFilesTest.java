/*
 * Checks the files the app prepares on its first start. These are the sample database copy and its
 * choice as the default, the error toast when that copy cannot be written, the move of .db files
 * from the work root into the database directory, and the image folders with their .nomedia
 * markers. Every test installs the sample library first. The copy-failure test then switches to a
 * new work directory, so the copy must happen again.
 */
package com.fennevik.android.bdroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.util.FileUtils;
import com.fennevik.android.bdroid.util.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FirstStartFilesTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SampleLibrary.install(context);
    }

    @Test
    public void theSampleLibraryIsCopiedOnceAndChosenByDefault() throws IOException {
        File copy = new File(StoragePaths.getDbPath(context), "Exemples.db");
        assertTrue(copy.length() > 0);
        assertEquals("Exemples.db", new AppPreferences(context).getChosenBase());
        // Sets a known modification time, so getLatestDatabaseDate can be compared exactly; here
        // it reports this file's date.
        assertTrue(copy.setLastModified(1000000000000L));
        assertEquals(1000000000000L, FileUtils.getLatestDatabaseDate(context).getTime());

        // Empties the copy to zero bytes. A second copyDefaultDatabase leaves the existing file as
        // it is, so the sample is not restored.
        new FileOutputStream(copy).close();
        FileUtils.copyDefaultDatabase(context);
        assertEquals(0, copy.length());
    }

    @Test
    public void aSampleThatCannotBeCopiedIsReportedAndLeftOut() throws Exception {
        SampleLibrary.newWorkDirectory(context);
        File databases = FileUtils.getDatabaseDirectory(context);
        // Unwritable even for root, as the tests run.
        assertEquals(0, new ProcessBuilder("chattr", "+i", databases.getPath()).start().waitFor());
        // The finally clears the immutable flag even if the wait fails; otherwise the directory
        // would stay unwritable after this test.
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            // The toast carries the failed copy's exception message, which is the file path
            // followed by the system's reason in brackets.
            SampleLibrary.settle(() -> ShadowToast.showedToast("Erreur au chargement des bases : "
                    + new File(databases, "Exemples.db") + " (Operation not permitted)"));
        } finally {
            assertEquals(0, new ProcessBuilder("chattr", "-i", databases.getPath()).start().waitFor());
        }
        // The failed copy must leave no partial Exemples.db behind.
        assertFalse(new File(databases, "Exemples.db").exists());
    }

    @Test
    public void librariesInTheWorkDirectoryMoveToTheDatabaseDirectory() throws IOException {
        File root = new File(StoragePaths.getRootPath(context));
        File dropped = new File(root, "Perso.db");
        root.mkdirs();
        new FileOutputStream(dropped).close();

        for (File file : FileUtils.listFilesWithExtension(root, ".db")) {
            FileUtils.moveFileToDirectory(context, file);
        }
        assertFalse(dropped.exists());
        assertTrue(new File(StoragePaths.getDbPath(context), "Perso.db").exists());
        // Names come without the .db extension. They are sorted here because the test does not
        // rely on the order listDatabaseNames returns.
        assertEquals("[Exemples, Perso]", sortedNames());
    }

    private String sortedNames() {
        String[] names = FileUtils.listDatabaseNames(context, false);
        java.util.Arrays.sort(names);
        return java.util.Arrays.toString(names);
    }

    @Test
    public void imageFoldersAreMadeWithNoMedia() {
        FileUtils.createImageDirectories(context);
        String[] folders = {"Couvertures", "Dedicaces", "Photos", "Planches", "Versos", "ParaBD"};
        for (String folder : folders) {
            assertTrue(folder, new File(StoragePaths.getRootPath(context), folder + "/.nomedia").isFile());
        }
        // Only hidden entries are present, so creating the folders added no images.
        assertArrayEquals(new String[0], new File(StoragePaths.getRootPath(context), "Couvertures").list((d, n) -> !n.startsWith(".")));
    }
}

/*
 * Runs SynchronisationActivity against a desktop.SyncServer started in the test process. The
 * server shares a temp folder holding the Exemples.db asset copied as Perso.db, a param.props file
 * and two cover images. setUp also installs the sample library and reports Wi-Fi as enabled and
 * connected through Robolectric's shadows. serve() starts the server on a port the system picks
 * and writes the app's target preferences, so it must run before the activity is built. tearDown
 * stops any server still running. The work happens on other threads, so tests wait with
 * SampleLibrary.settle on list rows, dialogs, toasts or file sizes.
 */
package com.fennevik.android.bdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.data.table.LibraryDatabase;
import com.fennevik.android.bdroid.data.table.ValueObject;
import com.fennevik.android.bdroid.ui.SynchronisationActivity;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.widget.DoubleProgressDialog;

import desktop.SyncServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Synchronisation against the desktop stand-in, started on a free port of this machine; the app is
 * pointed at it through its settings, and Wi-Fi is up through Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronisationTest {

    /**
     * Set before each test; tests both read preferences through it and write them.
     */
    private Context context;
    /**
     * The folder the server shares, filled in setUp with a base, param.props and a Couvertures
     * folder.
     */
    private File desktop;
    /**
     * Null until serve() runs, and set back to null by a test that stops the server itself.
     */
    private SyncServer server;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        SampleLibrary.install(context);
        desktop = Files.createTempDirectory("desktop").toFile();
        // The app's own sample asset, so the server offers one base, shown by its file name as
        // "Perso".
        try (InputStream in = context.getAssets().open("Exemples.db")) {
            Files.copy(in, new File(desktop, "Perso.db").toPath());
        }
        try (FileWriter props = new FileWriter(new File(desktop, "param.props"))) {
            props.write("Perso1=Emplacement\n");
        }
        // Two covers on the server's side; the image tests check which of them reach the work
        // directory.
        new File(desktop, "Couvertures").mkdirs();
        image(new File(desktop, "Couvertures/aurore.jpg"));
        image(new File(desktop, "Couvertures/phare.jpg"));

        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // A connected Wi-Fi NetworkInfo is registered with the ConnectivityManager shadow; the
        // line above enables the WifiManager.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // Null when serve() was never called or the test already stopped the server.
        if (server != null) {
            server.stop();
        }
    }

    private static void image(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 bitmap compressed to PNG gives each file non-empty bytes; the tests check only
            // existence, length and modification time.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The stand-in on a free port, and the app's target set to it as the preferences screen sets it. */
    private void serve(int version, String target) throws IOException {
        // Port 0 lets the system pick a free port, and getPort reports it. version is passed to
        // the server; version 0 makes the app report that a newer desktop program is needed.
        server = new SyncServer(desktop, 0, version);
        server.start();
        // "custom" makes the app use the custom address and port written here, and "global" is the
        // other target one test uses. commit writes synchronously, so the activity built next
        // reads these values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.target_ip_address_key), target)
                .putString(context.getString(R.string.target_ip_address_custom_key), "127.0.0.1")
                .putString(context.getString(R.string.target_ip_port_custom_key), String.valueOf(server.getPort()))
                .commit();
    }

    private static ListView bases(SynchronisationActivity sync) {
        return (ListView) sync.findViewById(android.R.id.list);
    }

    /**
     * Each row reads as the display name plus a flag for each side that has the base; for example,
     * a base on both sides reads "Perso mobile ordinateur".
     */
    private static List<String> rows(SynchronisationActivity sync) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bases(sync).getAdapter().getCount(); i++) {
            LibraryDatabase base = (LibraryDatabase) bases(sync).getAdapter().getItem(i);
            names.add(base.getDisplayName() + (base.isOnMobile() ? " mobile" : "") + (base.isOnComputer() ? " ordinateur" : ""));
        }
        return names;
    }

    /**
     * Waits until the rows equal the expected names in that order, which means the local bases and
     * the server's list have both been loaded.
     */
    private SynchronisationActivity openWithBases(String... expected) {
        SynchronisationActivity sync = Robolectric.buildActivity(SynchronisationActivity.class).setup().get();
        SampleLibrary.settle(() -> rows(sync).equals(Arrays.asList(expected)));
        return sync;
    }

    @Test
    public void theListMergesLocalAndServerBasesAndAMissingParamPropsArrives() throws IOException {
        // Perso.db exists both locally and on the server, and Bureau.db only on the server; the
        // list must merge these into two rows. containsAll is used because the order of the two
        // rows is not fixed.
        Files.copy(new File(desktop, "Perso.db").toPath(), new File(StoragePaths.getDbPath(context), "Perso.db").toPath());
        Files.copy(new File(desktop, "Perso.db").toPath(), new File(desktop, "Bureau.db").toPath());
        serve(1, "custom");
        File props = new File(StoragePaths.getRootPath(context), "param.props");
        // No param.props exists locally before the list opens; after loading, the server's copy
        // must have arrived with all its bytes.
        assertFalse(props.exists());
        List<String> expected = new ArrayList<>(Arrays.asList("Perso mobile ordinateur"));
        expected.add("Bureau ordinateur");
        SynchronisationActivity sync = Robolectric.buildActivity(SynchronisationActivity.class).setup().get();
        // The file exists as soon as the download opens it: its bytes are waited for.
        SampleLibrary.settle(() -> rows(sync).size() == 2 && rows(sync).containsAll(expected)
                && props.length() == "Perso1=Emplacement\n".length());
        assertEquals("Perso1=Emplacement\n", new String(Files.readAllBytes(props.toPath())));
    }

    @Test
    public void aTapDownloadsTheBaseWhichTheSlideMenuThenOffers() {
        // The base exists only on the server, so tapping its row downloads it. The row then gains
        // the mobile flag, the local file is non-empty, and the base-selection spinner offers
        // "Perso".
        serve1();
        SynchronisationActivity sync = openWithBases("Perso ordinateur");
        Shadows.shadowOf(bases(sync)).performItemClick(0);
        SampleLibrary.settle(() -> rows(sync).equals(Arrays.asList("Perso mobile ordinateur")));
        assertTrue(new File(StoragePaths.getDbPath(context), "Perso.db").length() > 0);
        Spinner menu = (Spinner) sync.findViewById(R.id.sp_base_selected);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            offered.add(((ValueObject) menu.getItemAtPosition(i)).getLabel());
        }
        assertTrue(offered.contains("Perso"));
    }

    /**
     * Turns serve()'s IOException into an unchecked one, for tests that do not declare it.
     */
    private void serve1() {
        try {
            serve(1, "custom");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theHostIsFoundAtTheLastKnownAddress() throws IOException {
        // With the "global" target, the app looks for the host starting from the last address it
        // knew. The add-base menu runs that search behind a dialog, and the test waits until the
        // dialog has been dismissed.
        serve(1, "global");
        new AppPreferences(context).setCustomDiscoverIpAddress("127.0.0.1");
        SynchronisationActivity sync = openWithBases("Perso ordinateur");
        Shadows.shadowOf(sync).clickMenuItem(R.id.menu_ajout);
        SampleLibrary.settle(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("127.0.0.1", new AppPreferences(context).getCustomDiscoverIpAddress());
        assertEquals(Arrays.asList("Perso ordinateur"), rows(sync));
    }

    @Test
    public void imageSyncFetchesOnlyTheMissingImages() throws IOException {
        // aurore.jpg is already present locally, and its modification time is kept so the test can
        // show that the sync did not rewrite it.
        File covers = new File(StoragePaths.getRootPath(context), "Couvertures");
        covers.mkdirs();
        image(new File(covers, "aurore.jpg"));
        long before = new File(covers, "aurore.jpg").lastModified();
        serve1();
        SynchronisationActivity sync = openWithBases("Perso ordinateur");
        sync.findViewById(R.id.bt_synchro_images).performClick();
        // phare.jpg, missing locally, must arrive while aurore.jpg keeps its earlier timestamp.
        SampleLibrary.settle(() -> new File(covers, "phare.jpg").length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, new File(covers, "aurore.jpg").lastModified());
    }

    @Test
    public void theDiscardButtonStopsTheImageSync() throws Exception {
        File covers = new File(StoragePaths.getRootPath(context), "Couvertures");
        serve1();
        SynchronisationActivity sync = openWithBases("Perso ordinateur");
        // The stand-in answers one request at a time: a request whose body has not ended holds it,
        // so the discard comes before the image folders are answered.
        try (Socket held = new Socket("127.0.0.1", server.getPort())) {
            // The headers announce a 100-byte body but only two bytes follow, so the server stays
            // busy with this request.
            held.getOutputStream().write("POST / HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 100\r\n\r\n!!".getBytes());
            held.getOutputStream().flush();
            // Gives the server time to accept the held request before the app sends its own.
            Thread.sleep(300);
            sync.findViewById(R.id.bt_synchro_images).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog's negative button discards the image sync while its first request is
            // still waiting on the held server.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Runs the discard's main-thread work before the socket closes and frees the server.
            ShadowLooper.idleMainLooper();
        }
        // The dialog message moves to the Couvertures folder step once the server answers again.
        SampleLibrary.settle(() -> "Répertoire 'Couvertures'".equals(String.valueOf(
                Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        // Time for downloads that the discard would have let through.
        Thread.sleep(500);
        // After the pause, the dialog must be closed and neither cover saved.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(covers, "aurore.jpg").exists());
        assertFalse(new File(covers, "phare.jpg").exists());
    }

    @Test
    public void progressSetBeforeTheDialogShowsReachesItsBar() {
        // Max and progress are set before show() creates the dialog's views, and the bar must
        // still show 4 of 10 once shown.
        DoubleProgressDialog dialog = new DoubleProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setPrimaryMax(10);
        dialog.setPrimaryProgress(4);
        dialog.show();
        assertEquals(4, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void anOldDesktopVersionIsReported() throws IOException {
        // A server reporting version 0 makes the app show its update-needed toast.
        serve(0, "custom");
        Robolectric.buildActivity(SynchronisationActivity.class).setup();
        SampleLibrary.settle(() -> "Une mise à jour de BDroidSync est nécessaire.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStoppedServerGivesTheErrorToast() throws IOException {
        // The server is started only so that a port is chosen and stored, then stopped. Nulling
        // the field stops tearDown from stopping it a second time, and requests to the closed port
        // produce the error toast.
        serve(1, "custom");
        server.stop();
        server = null;
        Robolectric.buildActivity(SynchronisationActivity.class).setup();
        SampleLibrary.settle(() -> "Impossible d'exécuter la requête.".equals(ShadowToast.getTextOfLatestToast()));
    }
}

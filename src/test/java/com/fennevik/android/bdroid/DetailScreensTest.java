/*
 * Opens the album, series, author and para-BD detail screens with an "_id" extra, as the app does,
 * on the sample library installed before each test. It checks their titles, fields and tab titles
 * and the intents their clicks start. The open helper builds an activity and waits until its
 * action bar title has left the default "BDroid" and its pager holds its first pages, so the
 * loaded row is on screen before any assertion. The image tests first write small PNG files under
 * the storage root, so the screens find pictures to pass to the gallery. The changed-row test
 * writes to the database directly and then notifies the row's content URI by hand.
 */
package com.fennevik.android.bdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennevik.android.bdroid.data.DataManager;
import com.fennevik.android.bdroid.data.table.AlbumTable;
import com.fennevik.android.bdroid.data.table.AuthorTable;
import com.fennevik.android.bdroid.data.table.ParaBdTable;
import com.fennevik.android.bdroid.data.table.SeriesTable;
import com.fennevik.android.bdroid.ui.AlbumDetailsActivity;
import com.fennevik.android.bdroid.ui.AuteurDetailsActivity;
import com.fennevik.android.bdroid.ui.GallerieActivity;
import com.fennevik.android.bdroid.ui.ParaBdDetailsActivity;
import com.fennevik.android.bdroid.ui.SerieDetailsActivity;
import com.fennevik.android.bdroid.ui.able.DetailsActivity;
import com.fennevik.android.bdroid.util.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The detail screens, the gallery and the links, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    /**
     * All the titles, counts and ids expected below come from this sample library, so each test
     * starts from the same rows.
     */
    @Before
    public void setUp() {
        SampleLibrary.install(RuntimeEnvironment.getApplication());
    }

    /**
     * setup drives the activity through its lifecycle to resumed. The load that follows is awaited
     * with two conditions: a title other than "BDroid" shows the row has arrived, and the pager
     * child count must reach min(tabs, 2). A ViewPager at position 0 first attaches only the
     * current page and its neighbour, so three tabs means waiting for two pages and one tab means
     * waiting for one.
     */
    private static <T extends DetailsActivity> T open(Class<T> screen, String id, int tabs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("_id", id);
        T details = Robolectric.buildActivity(screen, intent).setup().get();
        SampleLibrary.settle(() -> !"BDroid".equals(String.valueOf(details.getSupportActionBar().getTitle()))
                && ((ViewPager) details.findViewById(R.id.pager)).getChildCount() == Math.min(tabs, 2));
        return details;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The pager adapter's page title carries the tab's count, for example "4 albums" for a series.
     */
    private static String tab(Activity screen, int position) {
        return ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getPageTitle(position).toString();
    }

    /** The texts of a container's rows, as the user reads them. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The walk is depth-first. A TextView gives its own text and stops, a group gives its
        // children's texts in child order, and any other view gives nothing, so role labels and
        // names come out in reading order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void anAlbumWithItsAuthorsAndTabs() {
        // Album 1 has three tabs. Its credits list each role label followed by its names, and an
        // author with an alias reads as the alias followed by the name in angle brackets.
        AlbumDetailsActivity album = open(AlbumDetailsActivity.class, "1", 3);
        assertEquals("1. Le Départ", album.getSupportActionBar().getTitle());
        assertEquals("Les Aventures de Lucas", album.getSupportActionBar().getSubtitle());
        assertEquals("Dupuis", text(album, R.id.tv_album_info_editeur));
        assertEquals("2-8001-0001-1", text(album, R.id.tv_album_info_isbn));
        assertEquals(Arrays.asList("Scénario :", "AM <Martin, Anne>", "Dessin :", "Durand, Paul", "Couleurs :", "Leroy, Claire",
                "Couverture :", "Leroy, Claire"), texts(album.findViewById(R.id.ll_album_info_collab)));
        // The tab's count is checked through settle rather than read once, so it may arrive after
        // open has returned.
        SampleLibrary.settle(() -> tab(album, 1).equals("1 para-BD"));
    }

    @Test
    public void aSeriesWithItsAlbums() {
        SerieDetailsActivity series = open(SerieDetailsActivity.class, "1", 3);
        assertEquals("Les Aventures de Lucas", series.getSupportActionBar().getTitle());
        assertEquals("Aventure", text(series, R.id.tv_serie_info_style));
        assertEquals("Finie", text(series, R.id.tv_serie_info_statut));
        SampleLibrary.settle(() -> tab(series, 1).equals("4 albums"));
    }

    @Test
    public void anAuthorWithAlbumsOfEveryRole() {
        // Author 1's tab counts seven albums, which are gathered from the albums where this author
        // holds any role.
        AuteurDetailsActivity author = open(AuteurDetailsActivity.class, "1", 3);
        assertEquals("Martin, Anne", author.getSupportActionBar().getTitle());
        assertEquals("France", text(author, R.id.tv_auteur_info_pays));
        SampleLibrary.settle(() -> tab(author, 1).equals("7 albums"));
    }

    @Test
    public void aParaBdWithItsTypeAndAuthor() {
        // Para-BD 2 has a single tab, so open waits for one pager child, not two.
        ParaBdDetailsActivity paraBd = open(ParaBdDetailsActivity.class, "2", 1);
        assertEquals("Figurine Aurore", paraBd.getSupportActionBar().getTitle());
        assertEquals("Objet 3D", text(paraBd, R.id.tv_parabd_info_type));
        assertEquals("Très bon", text(paraBd, R.id.tv_parabd_info_etat));
    }

    /**
     * The row changes under the open screen, as a synchronisation changes it: the screen shows it
     * again, and its images go to the gallery once each.
     */
    private static void changeThenOpenImages(DetailsActivity screen, String update, Uri row, BooleanSupplier shown, int image) {
        // A direct SQL write notifies no observer. The notifyChange on the row's URI on the next
        // line is what makes the open screen reload.
        DataManager.getInstance().getDatabaseHelper().getWritableDatabase().execSQL(update);
        screen.getContentResolver().notifyChange(row, null);
        SampleLibrary.settle(shown);
        // Clicking the image starts the gallery. Exactly one path in its "listString" extra shows
        // the picture was collected once, even after the reload.
        screen.findViewById(image).performClick();
        assertEquals(1, Shadows.shadowOf(screen).getNextStartedActivity().getStringArrayListExtra("listString").size());
    }

    /**
     * Returns the float rating, which the assertions compare in exact half steps.
     */
    private static float stars(Activity screen, int id) {
        return ((RatingBar) screen.findViewById(id)).getRating();
    }

    @Test
    public void aChangedRowIsShownAgainWithItsImagesOnceAndItsHalfStars() throws IOException {
        // Writes one small PNG into each of four image folders under the storage root, so each
        // screen below has a picture for its gallery.
        image("Couvertures/aurore.jpg");
        image("Planches/lucas.jpg");
        image("Photos/martin.jpg");
        image("ParaBD/figurine.jpg");
        AlbumDetailsActivity album = open(AlbumDetailsActivity.class, "4", 3);
        assertEquals(3.5f, stars(album, R.id.rb_album_info_note), 0f);
        // Stars show half the stored value: Appreciation 9 gives 4.5 here, and NoteGlobale 7 gives
        // 3.5 for the series below.
        changeThenOpenImages(album, "UPDATE ALBUMS SET Appreciation = 9 WHERE IdAlbum = 4", ContentUris.withAppendedId(AlbumTable.CONTENT_URI, 4),
                () -> stars(album, R.id.rb_album_info_note) == 4.5f, R.id.aiv_album_info_img);
        SerieDetailsActivity series = open(SerieDetailsActivity.class, "1", 3);
        changeThenOpenImages(series, "UPDATE SERIES SET NoteGlobale = 7 WHERE IdSerie = 1", ContentUris.withAppendedId(SeriesTable.CONTENT_URI, 1),
                () -> stars(series, R.id.rb_serie_info_global) == 3.5f, R.id.aiv_serie_info_img);
        AuteurDetailsActivity author = open(AuteurDetailsActivity.class, "1", 3);
        changeThenOpenImages(author, "UPDATE AUTEURS SET Pays = 'Suisse' WHERE IdAuteur = 1", ContentUris.withAppendedId(AuthorTable.CONTENT_URI, 1),
                () -> text(author, R.id.tv_auteur_info_pays).equals("Suisse"), R.id.aiv_auteur_info_img);
        ParaBdDetailsActivity paraBd = open(ParaBdDetailsActivity.class, "2", 1);
        changeThenOpenImages(paraBd, "UPDATE PARABD SET Descriptif = 'Figurine Aurore II' WHERE IdParaBD = 2",
                ContentUris.withAppendedId(ParaBdTable.CONTENT_URI, 2),
                () -> "Figurine Aurore II".equals(String.valueOf(paraBd.getSupportActionBar().getTitle())), R.id.aiv_parabd_info_img1);
    }

    @Test
    public void aScreenOpenedWithoutItsIdCloses() {
        for (Class<? extends DetailsActivity> screen : Arrays.asList(AlbumDetailsActivity.class, SerieDetailsActivity.class,
                AuteurDetailsActivity.class, ParaBdDetailsActivity.class)) {
            // An empty Bundle gives the intent extras but no "_id", and each screen must already
            // be finishing after setup. The class name labels whichever screen failed.
            assertTrue(screen.getName(), Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(new Bundle()))
                    .setup().get().isFinishing());
        }
    }

    @Test
    public void namesInADetailOpenTheirScreens() {
        AlbumDetailsActivity album = open(AlbumDetailsActivity.class, "1", 3);
        // The series name must open the series screen with the album's series id, "1".
        album.findViewById(R.id.tv_album_info_serie).performClick();
        Intent series = Shadows.shadowOf(album).getNextStartedActivity();
        assertEquals(SerieDetailsActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("1", series.getStringExtra("_id"));
        ((ViewGroup) ((ViewGroup) ((ViewGroup) album.findViewById(R.id.ll_album_info_collab)).getChildAt(1)).getChildAt(1)).getChildAt(0).performClick();
        Intent author = Shadows.shadowOf(album).getNextStartedActivity();
        assertEquals(AuteurDetailsActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("2", author.getStringExtra("_id"));
    }

    @Test
    public void aListRowOpensItsAlbum() {
        HomeActivity home = SampleLibrary.launchHome(RuntimeEnvironment.getApplication());
        // getGroupView builds row 0 straight from the adapter, without waiting for the list to lay
        // it out. The first group row of the home list must open album 4.
        View row = SampleLibrary.albums(home).getExpandableListAdapter().getGroupView(0, false, null, SampleLibrary.albums(home));
        row.findViewById(R.id.ll_album_click).performClick();
        Intent album = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("4", album.getStringExtra("_id"));
    }

    @Test
    public void aLinkOpensItsAddress() {
        SerieDetailsActivity series = open(SerieDetailsActivity.class, "1", 3);
        series.findViewById(R.id.gotoweb_serie).performClick();
        Intent link = Shadows.shadowOf(series).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The click only builds an ACTION_VIEW intent for the series' stored address. Robolectric
        // records the intent instead of opening a browser.
        assertEquals("http://localhost/lucas", link.getDataString());
    }

    @Test
    public void theGalleryShowsTheAlbumImages() throws IOException {
        // A cover and a dedication for the same album: the gallery intent must carry both paths,
        // giving a list of two.
        image("Couvertures/aurore.jpg");
        image("Dedicaces/aurore_dedicace.jpg");
        AlbumDetailsActivity album = open(AlbumDetailsActivity.class, "4", 3);
        album.findViewById(R.id.aiv_album_info_img).performClick();
        Intent images = Shadows.shadowOf(album).getNextStartedActivity();
        assertEquals(GallerieActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(2, images.getStringArrayListExtra("listString").size());

        // The gallery is started with the very intent the album screen produced.
        GallerieActivity gallery = Robolectric.buildActivity(GallerieActivity.class, images).setup().get();
        // The grid and its adapter appear after setup, so each is null-checked before the count is
        // read.
        SampleLibrary.settle(() -> gallery.findViewById(R.id.myGrid) != null
                && ((GridView) gallery.findViewById(R.id.myGrid)).getAdapter() != null
                && ((GridView) gallery.findViewById(R.id.myGrid)).getAdapter().getCount() == 2);
        GridView grid = (GridView) gallery.findViewById(R.id.myGrid);
        // Position 0 selects the first image for the full-size view. The view and id arguments are
        // not needed for that.
        grid.performItemClick(null, 0, 0);
        View picture = gallery.findViewById(R.id.picture);
        SampleLibrary.settle(() -> picture.getVisibility() == View.VISIBLE);
        // Keeps the bitmap object shown first. After the swipe the test waits for a different
        // object, which means another image has replaced it.
        Bitmap first = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) picture).getDrawable()).getBitmap();
        swipeLeft(picture);
        SampleLibrary.settle(() -> ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) picture).getDrawable()).getBitmap() != first);
    }

    @Test
    public void aSingleImageOpensAtOnce() throws IOException {
        image("Couvertures/lucas1.jpg");
        // A list with a single path: the gallery goes straight to the picture, and the grid is
        // GONE.
        Intent images = new Intent().putStringArrayListExtra("listString", new ArrayList<>(Arrays.asList(
                new File(StoragePaths.getRootPath(RuntimeEnvironment.getApplication()), "Couvertures/lucas1.jpg").getPath())));
        GallerieActivity gallery = Robolectric.buildActivity(GallerieActivity.class, images).setup().get();
        SampleLibrary.settle(() -> gallery.findViewById(R.id.picture).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, gallery.findViewById(R.id.myGrid).getVisibility());
    }

    /**
     * Sends one down, move and up gesture in the view's own coordinates, from x 300 to x 50 at y
     * 100 within 60 ms. That is a leftward drag of 250 pixels, which must change the picture
     * shown.
     */
    private static void swipeLeft(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    /**
     * Writes a blank 20 by 20 PNG at the path under the storage root, creating any missing folders
     * first.
     */
    private static void image(String path) throws IOException {
        File file = new File(StoragePaths.getRootPath(RuntimeEnvironment.getApplication()), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Runs one full first start and prints what it shows. It creates a new work directory, resolves
 * the launcher intent to its activity class and waits until the album list has groups. The output
 * covers the action bar title and the navigation spinner's entries with the selected one marked.
 * It then gives each album group's series, title, publisher and state, the chosen library, and
 * each of the eight listed menu items with its counters. The window is drawn into two PNG files,
 * the second after toggling the slide menu.
 */
package com.fennevik.android.bdroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennevik.android.bdroid.data.table.ValueObject;
import com.fennevik.android.bdroid.ui.able.BaseActivity;
import com.fennevik.android.bdroid.ui.adapter.DatabaseSpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: launches the app as Android does, from the manifest's launcher intent, on a new work
 * directory; prints what the screen shows once the first start has settled and writes
 * target/start.png and, with the slide menu open, target/start-menu.png. Not a test: the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        SampleLibrary.newWorkDirectory(RuntimeEnvironment.getApplication());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is read from the intent, so the run follows whatever the manifest declares. It
        // is cast to BaseActivity for getSlidingMenu later.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        BaseActivity screen = (BaseActivity) Robolectric.buildActivity(main, launcher).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandable_list);
        SampleLibrary.settle(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);

        System.out.println("== " + main.getSimpleName() + ", from the launcher intent");
        System.out.println("Action bar title: " + screen.getSupportActionBar().getTitle());
        // The navigation spinner is found by its adapter type rather than by id. If none is found,
        // no entries are printed.
        Spinner navigation = findNavigation(screen.getWindow().getDecorView());
        for (int i = 0; navigation != null && i < navigation.getCount(); i++) {
            ValueObject entry = (ValueObject) navigation.getItemAtPosition(i);
            // The selected entry gets a "  > " prefix. A description equal to "&nbsp;" is left
            // out, and any other description follows in brackets.
            System.out.println((i == navigation.getSelectedItemPosition() ? "  > " : "    ") + entry.getLabel()
                    + ("&nbsp;".equals(entry.getDescription()) ? "" : " (" + entry.getDescription() + ")"));
        }
        System.out.println("List:");
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            // Columns are series, title, publisher and state, with " [+]" added when the group's
            // expand marker is visible.
            System.out.println("    " + text(row, R.id.tv_serie_titre) + " | " + text(row, R.id.tv_album_titre) + " | "
                    + text(row, R.id.tv_album_editeur) + " | " + text(row, R.id.tv_album_etat)
                    + (row.findViewById(R.id.iv_album_click).getVisibility() == View.VISIBLE ? " [+]" : ""));
        }
        Spinner bases = (Spinner) screen.findViewById(R.id.sp_base_selected);
        System.out.println("Slide menu, library: " + ((ValueObject) bases.getSelectedItem()).getLabel());
        int[] items = {R.id.sm_albums, R.id.sm_series, R.id.sm_auteurs, R.id.sm_parabd, R.id.sm_achats,
                R.id.sm_synchronise, R.id.sm_settings, R.id.sm_about};
        for (int item : items) {
            View view = screen.findViewById(item);
            // "  > " marks the item whose selection marker is visible, followed by its title and
            // both counters.
            System.out.println((view.findViewById(R.id.smi_v_selected).getVisibility() == View.VISIBLE ? "  > " : "    ")
                    + text(view, R.id.smi_tv_title) + "  " + text(view, R.id.smi_tv_right_one) + "  " + text(view, R.id.smi_tv_right_two));
        }
        screenshot(screen, "start.png");
        // toggle opens the menu, which is closed at start, so the second picture shows it open.
        screen.getSlidingMenu().toggle();
        screenshot(screen, "start-menu.png");
    }

    /**
     * Hidden text views print as empty, so the output matches what the screen shows rather than
     * what the row holds.
     */
    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /**
     * Searches the view tree depth-first for the first Spinner backed by a DatabaseSpinnerAdapter,
     * skipping the library spinner. Returns null if none is found.
     */
    static Spinner findNavigation(View view) {
        if (view instanceof Spinner && ((Spinner) view).getAdapter() instanceof DatabaseSpinnerAdapter && view.getId() != R.id.sp_base_selected) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner found = findNavigation(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Measures and lays out the decor view again at its current size with EXACTLY specs, so a
     * change such as the open menu is laid out before drawing into an ARGB bitmap. The file goes
     * into "target" under the working directory, which must already exist for FileOutputStream to
     * open it.
     */
    private static void screenshot(Activity screen, String name) throws IOException {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}

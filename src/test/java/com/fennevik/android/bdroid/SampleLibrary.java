package com.fennevik.android.bdroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.data.BDroidProvider;
import com.fennevik.android.bdroid.data.DataManager;
import com.fennevik.android.bdroid.util.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a new work directory, set as the preferences screen sets it, and the sample library
 * copied into it as on first start; and screens are run until their loaders have settled.
 */
public final class SampleLibrary {

    private SampleLibrary() {
    }

    public static void install(Context context) {
        newWorkDirectory(context);
        try {
            FileUtils.copyDefaultDatabase(context);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new, empty work directory, as on a first start. */
    public static File newWorkDirectory(Context context) {
        try {
            // The data manager outlives a test: as in a new process, it takes this test's preferences.
            Field preferences = DataManager.class.getDeclaredField("appPreferences");
            preferences.setAccessible(true);
            preferences.set(DataManager.getInstance(), null);
            File work = new File(Files.createTempDirectory("bdroid").toFile(), "BDroid");
            new AppPreferences(context).setWorkDirectory(work.getPath() + File.separator);
            // Android makes the provider on the main thread as the application starts.
            context.getContentResolver().acquireContentProviderClient(BDroidProvider.AUTHORITY).close();
            return work;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app started from its launcher intent on a new work directory, its albums listed. */
    public static HomeActivity launchHome(Context context) {
        newWorkDirectory(context);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        settle(() -> albums(home).getExpandableListAdapter() != null && albums(home).getExpandableListAdapter().getGroupCount() > 0);
        return home;
    }

    public static ExpandableListView albums(Activity screen) {
        return (ExpandableListView) screen.findViewById(R.id.expandable_list);
    }

    /** The text of a view in each row of a list or grid. */
    public static List<String> rowTexts(AbsListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Runs the main looper until done holds, while the loaders' threads work; at most ten seconds. */
    public static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("the screen did not settle");
    }

    /** The values of one column, row by row; the cursor is closed. */
    public static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return values;
    }
}

package com.fennevik.android.bdroid;

import android.content.Context;
import android.database.Cursor;

import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test gets a new work directory, set as the preferences screen sets it, and the sample library
 * copied into it as on first start.
 */
public final class SampleLibrary {

    private SampleLibrary() {
    }

    public static void install(Context context) {
        try {
            File work = new File(Files.createTempDirectory("bdroid").toFile(), "BDroid");
            new AppPreferences(context).setWorkDirectory(work.getPath() + File.separator);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        FileUtils.copyDefaultDatabase(context);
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

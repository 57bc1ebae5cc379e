package com.fennevik.android.bdroid.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.fennevik.android.bdroid.data.table.AlbumTable;
import com.fennevik.android.bdroid.data.table.AuthorTable;
import com.fennevik.android.bdroid.data.table.ParaBdTable;
import com.fennevik.android.bdroid.data.table.FilterCache;
import com.fennevik.android.bdroid.data.table.LibraryDatabase;
import com.fennevik.android.bdroid.data.table.SeriesTable;
import com.fennevik.android.bdroid.image.StringUtils;

import java.util.HashMap;

/**
 * Gestionnaire de données :
 * <ul>
 * <li>Gestion de la construction du databasehelper</li>
 * <li>Changement de base de données</li>
 * <li>Gestion du cache de statistiques sur la base de données courante</li>
 * </ul>
 */
public class DataManager {

    private AppPreferences appPreferences;
    private Context context;
    private DatabaseHelper databaseHelper;
    /**
     * Handler() binds to the looper of the thread that constructs it, so getInstance must first be
     * called on a looper thread.
     */
    private final Handler mainHandler = new Handler();
    private HashMap statsCache = new HashMap();

    /**
     * Package-private: only DataManagerHolder creates the instance.
     */
    DataManager() {
    }

    /**
     * Get unique dataManager
     *
     * @return dataManager
     */
    public static DataManager getInstance() {
        return DataManagerHolder.instance;
    }

    /**
     * Initialiser les variables de contexte & preferences + ouvrir le database helper
     *
     * @param context la base context
     */
    public void initialize(Context context) {
        // The context is replaced on every call. AppPreferences is built once, with the first
        // context.
        this.context = context;
        if (appPreferences == null) {
            appPreferences = new AppPreferences(this.context);
        }
        FilterCache.clearCache();

        // re-open connection to database
        closeDatabase();

        try {
            if (StringUtils.isNotEmpty(appPreferences.getChosenBase())) {
                databaseHelper = new DatabaseHelper(this.context, appPreferences.getChosenBase());
            }
        } catch (Exception e) {
            databaseHelper = null;
            // Errors, such as a null name rejected by DatabaseHelper, are shown as a toast on the
            // Handler's thread, so this method may run on any thread.
            mainHandler.post(new ToastErrorRunnable(this, context, e));
        }
    }

    /**
     * Changer de base de données de travail
     *
     * @param dbName le nom de la base
     * @return true si le database helper a été réinitialisé
     */
    public boolean changeDatabase(String dbName) {
        // The name is saved first. The helper is rebuilt only when the name differs
        // (case-sensitive) from the current one, or when there is no helper.
        if (StringUtils.isNotEmpty(dbName)) {
            // Enregistrer un nom de base de travail
            appPreferences.setChosenBase(dbName);
            if ((appPreferences != null) && ((databaseHelper != null && databaseHelper.getDatabaseName() != null && dbName != null && !dbName.equals(databaseHelper.getDatabaseName())) || (databaseHelper == null))) {
                initialize(context);
                return true;
            }
        }
        return false;
    }

    /**
     * Fermer la connection à la base de données
     */
    public void closeDatabase() {
        // Only the connection is closed. The helper object stays and reopens on its next use.
        if ((databaseHelper != null) && (databaseHelper.isDatabaseOpen())) {
            databaseHelper.close();
        }
    }

    /**
     * Supprimer une base de données du cache, et fermer la connexion si c'est la base courante
     *
     * @param dbName le nom de la base
     */
    public void removeFromCache(String dbName) {
        if (StringUtils.isNotEmpty(dbName)) {
            // The cache key must match exactly, but the current-base test below ignores case.
            statsCache.remove(dbName);
            if ((databaseHelper != null) && (databaseHelper.getDatabaseName() != null)) {
                if (databaseHelper.getDatabaseName().equalsIgnoreCase(dbName)) {
                    closeDatabase();
                }
            }
        }
    }

    /**
     * Obtenir le database helper
     *
     * @return le database helper
     */
    public DatabaseHelper getDatabaseHelper() {
        // Built lazily. It can still return null if initialization failed or no base is chosen.
        if (databaseHelper == null) {
            initialize(context);
        }
        return databaseHelper;
    }


    /**
     * Obtenir les statistiques relatives à une base
     * Effectue un cache des données associées à la base
     *
     * @param dbName   database name
     * @param activity the context
     * @return les statistiques de la base, ou null si le nom est vide
     */
    public LibraryDatabase getStatistics(String dbName, FragmentActivity activity) {
        LibraryDatabase libraryDatabase = null;
        // Computed once per name, then served from statsCache until removeFromCache drops it.
        if (StringUtils.isNotEmpty(dbName)) {
            if (!statsCache.containsKey(dbName)) {
                libraryDatabase = new LibraryDatabase();
                libraryDatabase.setFileName(dbName);
                int count;

                // Nombre de séries
                Cursor c = activity.getContentResolver().query(SeriesTable.CONTENT_URI, new String[]{"count(*)"}, null, null, null);
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                    libraryDatabase.setSeriesCount(count);
                }
                c.close();

                // Nombre d'auteurs
                c = activity.getContentResolver().query(AuthorTable.CONTENT_URI, new String[]{"count(*)"}, null, null, null);
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                    libraryDatabase.setAuthorCount(count);
                }
                c.close();

                // Nombre d'albums possédés (AAcheter = 0)
                count = 0;
                // Gives CONTENT_URI + "/count/1".
                Uri lUri = ContentUris.withAppendedId(Uri.parse(AlbumTable.CONTENT_URI.toString() + "/count"), 1);
                c = activity.getContentResolver().query(lUri, new String[]{"count(*)"}, "AAcheter = ? ", new String[]{"0"}, null);
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                }
                c.close();
                // Regroupements des albums possédés
                int countOriginalElement = 0;
                int countOriginal = 0;
                Uri luri2 = ContentUris.withAppendedId(Uri.parse(AlbumTable.CONTENT_URI.toString() + "/count_group"), 1);
                c = activity.getContentResolver().query(luri2, new String[]{"count(*)"}, "AAcheter = ? ", new String[]{"0"}, null);
                // One row per group. getCount is the number of groups, and the loop sums their
                // sizes. For example, 10 albums with groups of 3 and 2 give 10-5=5 albums and
                // 10-2=8 distinct.
                while (c.moveToNext()) {
                    countOriginal = c.getCount();
                    countOriginalElement += c.getInt(0);
                }
                c.close();
                libraryDatabase.setOwnedAlbumCount(count - countOriginalElement);
                libraryDatabase.setOwnedDistinctCount(count - countOriginal);

                // Nombre d'albums à acheter (AAcheter = 1)
                count = 0;
                lUri = ContentUris.withAppendedId(Uri.parse(AlbumTable.CONTENT_URI.toString() + "/count"), 1);
                c = activity.getContentResolver().query(lUri, new String[]{"count(*)"}, "AAcheter = ? ", new String[]{"1"}, null);
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                }
                c.close();
                // Regroupements des albums à acheter
                int countOriginalElement1 = 0;
                int countOriginal1 = 0;
                Uri luri3 = ContentUris.withAppendedId(Uri.parse(AlbumTable.CONTENT_URI.toString() + "/count_group"), 1);
                c = activity.getContentResolver().query(luri3, new String[]{"count(*)"}, "AAcheter = ? ", new String[]{"1"}, null);
                while (c.moveToNext()) {
                    countOriginal1 = c.getCount();
                    countOriginalElement1 += c.getInt(0);
                }
                c.close();
                libraryDatabase.setToBuyAlbumCount(count - countOriginalElement1);
                libraryDatabase.setToBuyDistinctCount(count - countOriginal1);

                // Nombre d'entrées de ParaBdTable
                count = 0;
                c = activity.getContentResolver().query(ParaBdTable.CONTENT_URI, new String[]{"count(*)"}, null, null, null);
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                    libraryDatabase.setBookParamCount(count);
                }
                c.close();
                // Cached even when some counts were left unset because a cursor was empty.
                statsCache.put(dbName, libraryDatabase);
            } else {
                libraryDatabase = (LibraryDatabase) statsCache.get(dbName);
            }

        }
        return libraryDatabase;
    }
}

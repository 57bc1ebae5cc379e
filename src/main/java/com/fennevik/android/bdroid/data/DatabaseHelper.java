/*
 * Opens a SQLite database file kept in the app's working directory, or at the default location
 * managed by SQLiteOpenHelper when that directory can't be created. getWritableDatabase opens or
 * creates the file and runs onCreate or onUpgrade inside one transaction when the stored version
 * differs from DATABASE_VERSION. getReadableDatabase first tries that writable path and falls back
 * to a read-only open. Both methods cache the handle in `database`, and the `opening` flag blocks
 * re-entry while a file is being opened. close releases the cached handle as well as the parent's.
 */
package com.fennevik.android.bdroid.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.fennevik.android.bdroid.util.StoragePaths;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    public static final int DATABASE_VERSION = 9;

    private final String databaseName;
    private SQLiteDatabase database = null;
    private boolean opening = false;
    private String databasePath;
    private boolean useDefaultPath = false;


    public DatabaseHelper(Context context, String databaseName) {
        // The parent helper receives the bare name but is only used when useDefaultPath ends up
        // true.
        super(context, databaseName, null, DATABASE_VERSION);
        if (databaseName == null) {
            throw new IllegalArgumentException("Base non sélectionné.");
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // aucun traitement si le stockage externe n'est pas monté
        }
        this.databaseName = databaseName;

        // The directory comes from StoragePaths, which AppPreferences.setWorkDirectory updates
        // before the DataManager builds a new helper.
        File workingDirectory = new File(StoragePaths.getDbPath(context));

        // mkdirs may fail, for example on unmounted storage; the exists() check below then picks
        // the default location.
        if (!workingDirectory.exists()) {
            workingDirectory.mkdirs();
        }

        if (workingDirectory.exists()) {
            // stockage de la base dans le dossier de travail
            useDefaultPath = false;
            // For example, a directory "/x/BDroid" and the name "Exemples.db" give
            // "/x/BDroid/Exemples.db".
            this.databasePath = workingDirectory + File.separator + databaseName;
        } else {
            // Stockage classique des bases de données (dans le dossier data de l'application)
            useDefaultPath = true;
            // A bare name lets the parent SQLiteOpenHelper resolve the file in the application's
            // own databases folder.
            this.databasePath = databaseName;
        }
    }

    // Accéder au database name
    public String getDatabaseName() {
        return this.databaseName;
    }

    // Test pour voir si la base de données est ouverte
    public boolean isDatabaseOpen() {
        // The cached handle may exist but be closed, so both conditions are needed to report it as
        // open.
        return database != null && database.isOpen();
    }

    /**
     * Fermeture du database helper
     */
    @Override
    public synchronized void close() {
        // Closes the handle opened at a custom path; super.close then closes the one the parent
        // may hold in default-path mode.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Création des tables d'une nouvelle base de données
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // nouvelles tables : toutes les étapes depuis la version 0
        onUpgrade(db, 0, DATABASE_VERSION);
    }

    /**
     * Only creates tables, one block per schema version, and ignores SQLException so that an
     * existing table doesn't stop the later steps. For example, oldVersion 6 runs the blocks for
     * versions 7, 8 and 9, creating HISTORIQUE, HISTORIQUES_UPDATE and PARABD, while oldVersion 0
     * runs all five blocks.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Mises à jour précédentes de la base de données ; les erreurs de création sont ignorées

        if (oldVersion < 4) {
            try {
                db.execSQL("CREATE TABLE ALBUMS_UPDATE (_id INTEGER PRIMARY KEY,IdAlbum INTEGER,AAcheter INTEGER,DateAchat TEXT,PrixAchat DOUBLE,Etat INTEGER,HorsSerie INTEGER,DateDedicace TEXT,Dedicace TEXT);");
            } catch (SQLException ignored) {
            }
        }

        // Filtres
        if (oldVersion < 6) {
            try {
                db.execSQL("CREATE TABLE FILTRES (NomFiltre TEXT,Ordre INTEGER,Et_Ou TEXT,NomChamp TEXT,Op TEXT,Valeur TEXT,tri1 TEXT,tri2 TEXT,tri3 TEXT,tri4 TEXT,tri5 TEXT,dir1 TEXT,dir2 TEXT,dir3 TEXT,dir4 TEXT,dir5 TEXT);");
            } catch (SQLException ignored) {
            }
        }

        if (oldVersion < 7) {
            try {
                db.execSQL("CREATE TABLE HISTORIQUE (IdAlbum INTEGER,AnneeCote INTEGER,CoteAlbum DOUBLE);");
            } catch (SQLException ignored) {
            }
        }

        if (oldVersion < 8) {
            try {
                db.execSQL("CREATE TABLE HISTORIQUES_UPDATE (_id INTEGER PRIMARY KEY,IdAlbum INTEGER,AnneeCote INTEGER,CoteAlbum DOUBLE,TYPE INTEGER);");
            } catch (SQLException ignored) {
            }
        }

        // Table PARABD
        if (oldVersion < 9) {
            try {
                db.execSQL("CREATE TABLE " +
                        "PARABD('IdParaBD' INTEGER, " +
                        "'IdSerie' INTEGER, " +
                        "'IdAlbum' INTEGER, " +
                        "'IdAuteur' INTEGER, " +
                        "'Descriptif' TEXT, " +
                        "'TypeObjet' INTEGER, " +
                        "'CategorieObjet' INTEGER, " +
                        "'Matiere' TEXT, " +
                        "'Aspect' INTEGER, " +
                        "'Editeur' TEXT, " +
                        "'Fabricant' TEXT, " +
                        "'Certificat' INTEGER, " +
                        "'Numerote' INTEGER, " +
                        "'Signe' INTEGER, " +
                        "'Boite' INTEGER, " +
                        "'HorsCommerce' INTEGER, " +
                        "'Hauteur' INTEGER, " +
                        "'Largeur' INTEGER, " +
                        "'Profondeur' INTEGER, " +
                        "'DateSortie' TEXT, " +
                        "'Tirage' INTEGER, " +
                        "'TirageHC' INTEGER, " +
                        "'Numero' INTEGER, " +
                        "'Etat' INTEGER, " +
                        "'Reference' TEXT, " +
                        "'DateAchat' TEXT, " +
                        "'PrixAchat' DOUBLE, " +
                        "'Cote' DOUBLE, " +
                        "'Commentaire' TEXT, " +
                        "'IdBEL' INTEGER, " +
                        "'Image1' TEXT, " +
                        "'Image2' TEXT, " +
                        "'DateMod' TEXT, " +
                        "'DateSynchro' TEXT)");
            } catch (SQLException ignored) {
            }
        }
    }


    /**
     * Override de la fonction getReadableDatabase() : ouverture en écriture si possible,
     * sinon ouverture en lecture seule
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // In default-path mode the parent class handles the opening and caching.
        SQLiteDatabase dbb = null;
        if (useDefaultPath) {
            dbb = super.getReadableDatabase();
        } else {
            // A cached open handle is returned even if it is read-only.
            if (database != null && database.isOpen()) {
                // database is already opened for read
                dbb = database;
            } else if (opening) {
                // blocage en cas d'appel récursif
                throw new IllegalStateException("getReadableDatabase called recursively");
            } else {
                // Writable access is tried first; only a SQLiteException, such as a file that
                // can't be written, leads to the read-only fallback.
                try {
                    // tentative d'ouverture en écriture, sinon ouverture en lecture seule
                    return getWritableDatabase();
                } catch (SQLiteException e) {
                    // Set before opening so that a re-entrant call, for instance from onOpen, hits
                    // the IllegalStateException branch.
                    opening = true;
                    try {
                        dbb = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
                        // A read-only file can't be migrated, so any version mismatch fails. For
                        // example, a file at version 8 throws here while DATABASE_VERSION is 9.
                        if (dbb.getVersion() != DATABASE_VERSION) {
                            throw new SQLiteException("Impossible d'upgrader une base en lecture seule de la version " + dbb.getVersion() + " vers " + DATABASE_VERSION + ": " + databasePath);
                        }
                        onOpen(dbb);
                        database = dbb;
                        return database;
                    } finally {
                        opening = false;
                        // dbb differs from `database` only when the version check or onOpen threw,
                        // so the handle is closed only on failure.
                        if (dbb != null && dbb != database) {
                            dbb.close();
                        }
                    }
                }
            }
        }
        return dbb;
    }


    /**
     * Override de la fonction getWritableDatabase() : ouverture (ou création) de la base en écriture,
     * avec création ou mise à jour des tables si nécessaire
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase dbb = null;
        if (useDefaultPath) {
            dbb = super.getWritableDatabase();
        } else {
            // A cached read-only handle isn't reused for writing; it is replaced by a new writable
            // one below.
            if (database != null && database.isOpen() && !database.isReadOnly()) {
                // database is already opened for write
                dbb = database;
            } else if (opening) {
                // blocage en cas d'appel récursif
                throw new IllegalStateException("getWritableDatabase called recursively");
            } else {
                opening = true;
                try {
                    // A newly created file reports version 0.
                    dbb = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                    int version = dbb.getVersion();
                    if (version != DATABASE_VERSION) {
                        // The transaction rolls back the schema changes and the version number
                        // together if any step throws.
                        dbb.beginTransaction();
                        try {
                            // Version 0 means an empty file, so onCreate replays every step from
                            // version 0.
                            if (version == 0) {
                                onCreate(dbb);
                            } else {
                                onUpgrade(dbb, version, DATABASE_VERSION);
                            }
                            dbb.setVersion(DATABASE_VERSION);
                            dbb.setTransactionSuccessful();
                        } finally {
                            dbb.endTransaction();
                        }
                    }
                    onOpen(dbb);
                } catch (Throwable t) {
                    opening = false;
                    if (dbb != null) {
                        dbb.close();
                    }
                    throw t;
                }
                opening = false;
                // The old handle, possibly the read-only one, is closed before being replaced.
                // Errors while closing it are ignored so the new handle is still stored.
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception e) {
                    }
                }
                database = dbb;
            }
        }
        return dbb;
    }
}

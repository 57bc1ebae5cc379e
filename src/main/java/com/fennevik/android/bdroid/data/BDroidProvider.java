/*
 * Serves a SQLite database held by the DataManager singleton through content URIs: a UriMatcher
 * maps each path under AUTHORITY to an integer code, and getType, query, insert and update all
 * switch on that code. onCreate must initialize DataManager first, since every other method
 * fetches the database helper from it. query picks a default sort order per code, then builds
 * joins and WHERE clauses, running most paths through one SQLiteQueryBuilder and two of them as
 * raw UNION queries. SQL errors in query are reported by posting ErrorToastRunnable to a Handler
 * rather than thrown. Only history rows can be inserted, only albums and history rows updated, and
 * nothing deleted; each write also inserts the values into a matching *_UPDATE table.
 */
package com.fennevik.android.bdroid.data;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;

import com.fennevik.android.bdroid.data.table.AlbumTable;
import com.fennevik.android.bdroid.data.table.AuthorTable;
import com.fennevik.android.bdroid.data.table.SeriesTable;

import java.util.Locale;

public class BDroidProvider extends ContentProvider {

    private static final String TAG = BDroidProvider.class.getSimpleName();

    /**
     * Static initializers run in textual order, so this must stay above URI_MATCHER; every pattern
     * is registered against the value it holds when the class loads.
     */
    public static String AUTHORITY = "com.fennevik.android.bdroid.data.BDroidProvider";

    // URI Matchers ID
    private static final int SERIES                 = 1;
    private static final int SERIE_ID               = 2;
    /**
     * The codes only need to be distinct from each other and from UriMatcher.NO_MATCH, because
     * match returns them and the switches below compare them.
     */
    private static final int SERIE_SEARCH           = 101;

    private static final int ALBUMS                 = 3;
    private static final int ALBUM_ID               = 4;
    private static final int ALBUM_ID_AUTEUR_ID     = 9;
    private static final int ALBUM_ID_SERIE         = 8;
    private static final int ALBUM_ID_INTEGRALE     = 10;
    private static final int ALBUM_ID_DERNIERS_ACHATS = 13;
    private static final int ALBUM_ID_NEXT_ACHATS   = 14;
    private static final int ALBUM_COUNT            = 18;
    private static final int ALBUM_COUNT_GROUP      = 19;
    private static final int ALBUM_SEARCH           = 102;

    private static final int AUTEURS                = 5;
    private static final int AUTEUR_ID              = 6;
    private static final int AUTEUR_ALBUM           = 17;
    private static final int AUTEUR_SEARCH          = 103;

    private static final int FILTRES                = 11;
    private static final int FILTRE_SEARCH          = 104;

    private static final int HISTORIQUE             = 12;

    private static final int COLLABORATEURS         = 7;

    private static final int PARABD                 = 15;
    private static final int PARABD_ID              = 16;
    private static final int PARABD_SEARCH          = 105;

    /**
     * Empty argument list for rawQuery on the UNION queries, whose id is written straight into the
     * SQL text.
     */
    private static final String[] NO_ARGS = new String[0];

    /**
     * Built once when the class loads and shared by all provider methods.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    @SuppressLint("DefaultLocale")
    private static UriMatcher buildUriMatcher() {

        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        // SERIE
        matcher.addURI(AUTHORITY, "SERIES".toLowerCase(), SERIES);
        matcher.addURI(AUTHORITY, "SERIES".toLowerCase() + "/#", SERIE_ID);
        matcher.addURI(AUTHORITY, "SERIES".toLowerCase()
                + "/search/*", SERIE_SEARCH);

        // ALBUMS
        matcher.addURI(AUTHORITY, "ALBUMS".toLowerCase(), ALBUMS);
        matcher.addURI(AUTHORITY, "ALBUMS".toLowerCase()
                + "/serie/#", ALBUM_ID_SERIE);
        matcher.addURI(AUTHORITY, "ALBUMS".toLowerCase()
                + "/auteur/#", ALBUM_ID_AUTEUR_ID);
        matcher.addURI(AUTHORITY, "ALBUMS".toLowerCase()
                + "/integrale/#", ALBUM_ID_INTEGRALE);
        matcher.addURI(AUTHORITY, "ALBUMS".toLowerCase()
                + "/derniersachats/#", ALBUM_ID_DERNIERS_ACHATS);
        // Because "#" only accepts digits, literal second segments such as serie, count or search
        // never match this pattern.
        matcher.addURI(AUTHORITY, "ALBUMS".toLowerCase() + "/#", ALBUM_ID);
        matcher.addURI(AUTHORITY,
                "ALBUMS".toLowerCase() + "/search/*", ALBUM_SEARCH);
        matcher.addURI(AUTHORITY,
                "ALBUMS".toLowerCase() + "/nextsachats/#", ALBUM_ID_NEXT_ACHATS);
        matcher.addURI(AUTHORITY, "ALBUMS".toLowerCase() + "/count/#",
                ALBUM_COUNT);
        matcher.addURI(AUTHORITY, "ALBUMS".toLowerCase() + "/count_group/#",
                ALBUM_COUNT_GROUP);

        // AUTEURS
        matcher.addURI(AUTHORITY, "AUTEURS".toLowerCase(), AUTEURS);
        matcher.addURI(AUTHORITY, "AUTEURS".toLowerCase() + "/#", AUTEUR_ID);
        matcher.addURI(AUTHORITY, "AUTEURS".toLowerCase()
                + "/search/*", AUTEUR_SEARCH);
        matcher.addURI(AUTHORITY, "AUTEURS".toLowerCase()
                + "/auteursalbum/#", AUTEUR_ALBUM);

        // COLLABORATEURS
        matcher.addURI(AUTHORITY, "COLLABORATEURS".toLowerCase(), COLLABORATEURS);
        // All three collaborator paths share one code; query tells them apart by looking at the
        // second path segment.
        matcher.addURI(AUTHORITY, "COLLABORATEURS".toLowerCase()
                + "/" + "album", COLLABORATEURS);
        matcher.addURI(AUTHORITY, "COLLABORATEURS".toLowerCase()
                + "/" + "auteur", COLLABORATEURS);

        // FILTRES
        matcher.addURI(AUTHORITY, "FILTRES".toLowerCase(), FILTRES);
        matcher.addURI(AUTHORITY, "FILTRES".toLowerCase() + "/search/*",
                FILTRE_SEARCH);

        // HISTORIQUE
        matcher.addURI(AUTHORITY, "HISTORIQUE".toLowerCase(), HISTORIQUE);

        // PARABD
        matcher.addURI(AUTHORITY, "PARABD".toLowerCase(), PARABD);
        matcher.addURI(AUTHORITY, "PARABD".toLowerCase() + "/#", PARABD_ID);
        matcher.addURI(AUTHORITY,
                "PARABD".toLowerCase() + "/search/*", PARABD_SEARCH);

        return matcher;
    }

    @Override
    public boolean onCreate()   {

        // Init Datamanager
        DataManager.getInstance().initialize(getContext());

        return (DataManager.getInstance().getDatabaseHelper() == null) ? false : true;
    }

    @Override
    public String getType(Uri uri) {

        String type;

        switch (URI_MATCHER.match(uri)) {

            case SERIES:
            case SERIE_SEARCH:
                type = "vnd.android.cursor.dir/vnd.com.frck.android.bdroid.data.tableserie";
                break;

            case SERIE_ID:
                type = "vnd.android.cursor.item/vnd.com.frck.android.bdroid.data.tableserie";
                break;

            case AUTEURS:
            case AUTEUR_SEARCH:
                type = "vnd.android.cursor.dir/vnd.com.frck.android.bdroid.data.tableauteur";
                break;

            case AUTEUR_ID:
            case AUTEUR_ALBUM:
                type = "vnd.android.cursor.item/vnd.com.frck.android.bdroid.data.tableauteur";
                break;

            case ALBUMS:
            case ALBUM_ID_SERIE:
            case ALBUM_ID_INTEGRALE:
            case ALBUM_ID_AUTEUR_ID:
            case ALBUM_ID_DERNIERS_ACHATS:
            case ALBUM_ID_NEXT_ACHATS:
            case ALBUM_SEARCH:
            case ALBUM_COUNT:
            case ALBUM_COUNT_GROUP:
                type = "vnd.android.cursor.dir/vnd.com.frck.android.bdroid.data.tablealbum";
                break;

            case ALBUM_ID:
                type = "vnd.android.cursor.item/vnd.com.frck.android.bdroid.data.tablealbum";
                break;

            case FILTRES:
            case FILTRE_SEARCH:
                type = "vnd.android.cursor.dir/vnd.com.frck.android.bdroid.data.tablefiltre";
                break;

            case HISTORIQUE:
                type = "vnd.android.cursor.dir/vnd.com.frck.android.bdroid.data.tablehistorique";
                break;

            case PARABD:
            case PARABD_SEARCH:
                type = "vnd.android.cursor.dir/vnd.com.frck.android.bdroid.data.tableparabd";
                break;

            case PARABD_ID:
                type = "vnd.android.cursor.item/vnd.com.frck.android.bdroid.data.tableparabd";
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        Cursor cursor = null;

        if (DataManager.getInstance().getDatabaseHelper() == null) {
            return cursor;
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        SQLiteDatabase db = DataManager.getInstance().getDatabaseHelper().getReadableDatabase();
        // The COLLATE LOCALIZED orderings used below compare strings using this database locale,
        // so it has to be set before the query runs.
        db.setLocale(Locale.FRENCH);

        // Set DefaultSortId
        if (sortOrder == null || sortOrder.trim().length() == 0) {

            switch (URI_MATCHER.match(uri)) {

                case ALBUMS:
                case ALBUM_ID:
                case ALBUM_SEARCH:
                case ALBUM_ID_SERIE:
                case ALBUM_ID_AUTEUR_ID:
                case ALBUM_ID_INTEGRALE:
                    sortOrder = AlbumTable.DEFAULT_SORT_ORDER;
                    break;

                case SERIES:
                case SERIE_ID:
                case SERIE_SEARCH:
                    sortOrder = SeriesTable.DEFAULT_SORT_ORDER;
                    break;

                case AUTEURS:
                case AUTEUR_ID:
                case AUTEUR_SEARCH:
                    // Authors sort by pseudonym when one is present and by family name otherwise;
                    // IFNULL falls back only on NULL, so a pseudonym that trims to empty still
                    // takes precedence.
                    sortOrder = "IFNULL(TRIM(AUTEURS.Pseudo), TRIM(AUTEURS.Nom)) COLLATE LOCALIZED ASC";
                    break;

                case AUTEUR_ALBUM:
                case COLLABORATEURS:
                    sortOrder = "COLLABORATEURS.TypeCollaboration ASC";
                    break;

                case ALBUM_ID_DERNIERS_ACHATS:
                    // The most recent purchases come first, and ties are broken by the series
                    // order and then the album order.
                    sortOrder = "ALBUMS.DateAchat DESC, " + SeriesTable.DEFAULT_SORT_ORDER + ","
                            + AlbumTable.DEFAULT_SORT_ORDER;
                    break;

                case ALBUM_ID_NEXT_ACHATS:
                    sortOrder = "ALBUMS.DL DESC , ALBUMS.Num ASC";
                    break;

                case FILTRE_SEARCH:
                case FILTRES:
                    sortOrder = "FILTRES.NomFiltre COLLATE LOCALIZED ASC, FILTRES.Ordre";
                    break;

                case PARABD:
                case PARABD_SEARCH:
                case PARABD_ID:
                    sortOrder = SeriesTable.DEFAULT_SORT_ORDER + ", "
                            + "PARABD.Descriptif COLLATE LOCALIZED ASC";
                    break;

                case HISTORIQUE:
                    sortOrder = "HISTORIQUE.IdAlbum ASC";
                    break;
                default:
                    sortOrder = null;
                    break;
            }
        }

        // limit and groupBy stay null unless a case sets them; cases that bind their own
        // placeholders replace whereValues, and the caller's selectionArgs are then not passed.
        String limit = null;
        String groupBy = null;
        String[] whereValues = selectionArgs;

        switch (URI_MATCHER.match(uri)) {

            case SERIES:
                queryBuilder.setTables("SERIES");
                break;

            case SERIE_ID:
                queryBuilder.setTables("SERIES");
                // For series/12, getPathSegments() is [series, 12], so get(1) is the id; the "#"
                // pattern guarantees it is numeric.
                queryBuilder.appendWhere("IdSerie" + "=" + uri.getPathSegments().get(1));
                break;

            case SERIE_SEARCH:
                queryBuilder.setTables("SERIES");
                queryBuilder.appendWhere("UPPER(" + "Titre"
                        + ") LIKE ? COLLATE NOCASE ");
                // The term is upper-cased and wrapped in wildcards, so series/search/tin binds
                // "%TIN%" and matches any title that contains it.
                whereValues = new String[] { "%" + uri.getLastPathSegment().toUpperCase() + "%" };
                break;

            case ALBUMS:
                queryBuilder.setTables("ALBUMS"
                        + " LEFT JOIN SERIES ON (SERIES.IdSerie = ALBUMS.IdSerie)");
                // Rows with IdIntegrale set are left out of this list; they appear only through
                // ALBUM_ID_INTEGRALE, filtered by that id.
                queryBuilder.appendWhere("ALBUMS.IdIntegrale" + " IS NULL ");
                break;

            case ALBUM_ID:
                queryBuilder.setTables("ALBUMS"
                        + " LEFT JOIN SERIES ON (SERIES.IdSerie = ALBUMS.IdSerie)");
                queryBuilder.appendWhere("IdAlbum"
                        + "=" + uri.getPathSegments().get(1));
                break;

            case ALBUM_ID_SERIE:
                // For albums/serie/7 the segments are [albums, serie, 7], so get(2) is 7;
                // appendWhere may come before setTables because both are only stored until the
                // query is built.
                queryBuilder.appendWhere("ALBUMS.IdSerie" + "="
                        + uri.getPathSegments().get(2) + " AND " + "ALBUMS.IdIntegrale" + " IS NULL ");

                queryBuilder.setTables("ALBUMS"
                        + " LEFT JOIN SERIES ON (SERIES.IdSerie = ALBUMS.IdSerie)");
                break;

            // An author is linked to an album either through one of three id columns on ALBUMS or
            // through a COLLABORATEURS row, so two DISTINCT subqueries cover both links and are
            // combined by UNION. Both use the caller's projection, which this path needs to be
            // non-null and whose columns must resolve in both joins.
            case ALBUM_ID_AUTEUR_ID:

                SQLiteQueryBuilder queryBuilder1 = new SQLiteQueryBuilder();
                SQLiteQueryBuilder queryBuilder2 = new SQLiteQueryBuilder();
                queryBuilder1.setDistinct(true);
                queryBuilder2.setDistinct(true);

                String id = uri.getPathSegments().get(2);

                queryBuilder1.setTables("ALBUMS"
                        + " LEFT JOIN SERIES ON (SERIES.IdSerie = ALBUMS.IdSerie)");

                queryBuilder1.appendWhere("(" + "ALBUMS.IdColoriste" + " = " + id
                        + " OR " + "ALBUMS.IdDessinateur" + " = " + id
                        + " OR " + "ALBUMS.IdScenariste" + " = " + id + ") AND "
                        + "ALBUMS.IdIntegrale" + " IS NULL ");

                queryBuilder2.setTables("COLLABORATEURS"
                        + " LEFT JOIN ALBUMS ON (COLLABORATEURS.IdAlbum = ALBUMS.IdAlbum) "
                        + " LEFT JOIN SERIES ON (SERIES.IdSerie = ALBUMS.IdSerie)");
                queryBuilder2.appendWhere("COLLABORATEURS.IdAuteur" + "=" + id);

                String subQueryAlbums = queryBuilder1.buildUnionSubQuery("", projection, null,
                        projection.length, "alb", selection, selectionArgs, null, null);

                String subQueryCollaborateurs = queryBuilder2.buildUnionSubQuery("", projection, null, projection.length,
                        "col", selection, selectionArgs, null, null);

                queryBuilder.setDistinct(true);

                // The SQL is run directly here, so cursor is already set and the generic query
                // further down is skipped.
                cursor = db.rawQuery(queryBuilder.buildUnionQuery(new String[] {
                        subQueryAlbums, subQueryCollaborateurs }, sortOrder, null), NO_ARGS);
                break;

            case ALBUM_ID_INTEGRALE:

                queryBuilder.appendWhere("ALBUMS.IdIntegrale" + " = ? ");
                // For albums/integrale/5 this binds 5 as the IdIntegrale to match.
                whereValues = new String[] { uri.getPathSegments().get(2) };

                queryBuilder.setTables("ALBUMS"
                        + " LEFT JOIN SERIES ON (SERIES.IdSerie = ALBUMS.IdSerie)");

                break;

            case ALBUM_ID_DERNIERS_ACHATS:

                queryBuilder.setTables("ALBUMS"
                        + " LEFT JOIN SERIES ON (SERIES.IdSerie = ALBUMS.IdSerie)");
                queryBuilder.appendWhere("ALBUMS.IdIntegrale" + " IS NULL AND "
                        + "ALBUMS.DateAchat" + " <> '' ");
                // For albums/derniersachats/10 the limit is "10"; albums whose DateAchat is empty
                // or NULL fail the <> '' test and are excluded.
                limit = uri.getPathSegments().get(2);
                break;

            case ALBUM_ID_NEXT_ACHATS:

                queryBuilder.setTables("ALBUMS"
                        + " LEFT JOIN SERIES ON (SERIES.IdSerie = ALBUMS.IdSerie)");
                queryBuilder.appendWhere("ALBUMS.IdIntegrale" + " IS NULL ");
                // The limit comes from the last segment, and the default order puts the highest DL
                // values first, then ascending Num.
                limit = uri.getPathSegments().get(2);
                break;

            case ALBUM_SEARCH:

                queryBuilder.setTables("ALBUMS"
                        + " LEFT JOIN SERIES ON (SERIES.IdSerie = ALBUMS.IdSerie)");

                queryBuilder.appendWhere("(UPPER(" + "SERIES.Titre"
                        + ") LIKE ? COLLATE NOCASE OR UPPER(" + "ALBUMS.Titre"
                        + ") LIKE ? COLLATE NOCASE) AND " + "ALBUMS.IdIntegrale"
                        + " IS NULL ");
                // Two placeholders take the same term, so a match on either the series title or
                // the album title qualifies.
                whereValues = new String[] { "%" + uri.getLastPathSegment().toUpperCase() + "%",
                        "%" + uri.getLastPathSegment().toUpperCase() + "%" };
                break;

            case AUTEURS:

                queryBuilder.setTables("AUTEURS");

                // Skip authors whose name is enclosed in angle brackets
                queryBuilder.appendWhere("Nom" + " NOT LIKE ?");
                whereValues = new String[] { "<%>" };

                break;

            case AUTEUR_ID:
                queryBuilder.setTables("AUTEURS");
                queryBuilder.appendWhere("IdAuteur"
                        + "=" + uri.getPathSegments().get(1));
                break;

            // Lists the authors of one album by combining two subqueries with UNION: one links
            // through the three author columns on ALBUMS and the other through COLLABORATEURS. The
            // two AuthorTable projections differ, but a UNION needs them to have the same number
            // of columns.
            case AUTEUR_ALBUM:

                queryBuilder1 = new SQLiteQueryBuilder();
                queryBuilder2 = new SQLiteQueryBuilder();

                queryBuilder1.setDistinct(true);
                queryBuilder2.setDistinct(true);

                String idAlbum = uri.getPathSegments().get(2);

                queryBuilder1.setTables("AUTEURS"
                        + " LEFT JOIN ALBUMS ON (ALBUMS.IdColoriste = AUTEURS.IdAuteur"
                        + " OR ALBUMS.IdDessinateur = AUTEURS.IdAuteur"
                        + " OR ALBUMS.IdScenariste = AUTEURS.IdAuteur)");

                // Filtering on an ALBUMS column in WHERE drops the unmatched rows of the LEFT
                // JOIN, so only authors actually tied to this album remain.
                queryBuilder1.appendWhere("ALBUMS.IdAlbum" + " = "
                        + idAlbum);

                queryBuilder2.setTables("AUTEURS"
                        + " LEFT JOIN COLLABORATEURS ON (COLLABORATEURS.IdAuteur = AUTEURS.IdAuteur)");
                queryBuilder2.appendWhere("COLLABORATEURS.IdAlbum" + "="
                        + idAlbum);

                subQueryAlbums = queryBuilder1.buildUnionSubQuery("", AuthorTable.AUTHORS_PROJECTION,
                        null, AuthorTable.AUTHORS_PROJECTION.length, "alb",
                        selection, selectionArgs, null, null);

                subQueryCollaborateurs = queryBuilder2.buildUnionSubQuery("",
                        AuthorTable.COLLABORATORS_PROJECTION, null,
                        AuthorTable.COLLABORATORS_PROJECTION.length,
                        "col", selection, selectionArgs, null, null);

                queryBuilder.setDistinct(true);

                // This path always orders by TypeCollaboration, whatever sortOrder holds.
                cursor = db.rawQuery(queryBuilder.buildUnionQuery(new String[] {
                        subQueryAlbums, subQueryCollaborateurs },
                        "TypeCollaboration", null), NO_ARGS);

                break;

            case AUTEUR_SEARCH:

                queryBuilder.setTables("AUTEURS");
                // appendWhere wraps its clause in parentheses, so these ORs stay grouped if a
                // caller selection is added with AND. There is one placeholder each for the last
                // name, first name and pseudonym.
                queryBuilder.appendWhere("UPPER(" + "AUTEURS" + "."
                        + "Nom"
                        + ") LIKE ? COLLATE NOCASE OR " + "UPPER(" + "AUTEURS"
                        + "." + "Prenom" + ") LIKE ? COLLATE NOCASE " +
                        "OR UPPER(" + "AUTEURS" + "." + "Pseudo" + ")" +
                        " LIKE ? COLLATE NOCASE ");
                whereValues = new String[] { "%" + uri.getLastPathSegment().toUpperCase() + "%",
                        "%" + uri.getLastPathSegment().toUpperCase() + "%",
                        "%" + uri.getLastPathSegment().toUpperCase() + "%" };
                break;

            case FILTRES:

                queryBuilder.setTables("FILTRES");
                // Grouping yields one row per filter name; FILTRE_SEARCH then returns every row of
                // one name, matched exactly rather than with LIKE.
                groupBy = "FILTRES" + "."
                        + "NomFiltre";
                break;

            case FILTRE_SEARCH:

                queryBuilder.setTables("FILTRES");
                queryBuilder.appendWhere("FILTRES.NomFiltre" + " = ?");
                whereValues = new String[] { uri.getLastPathSegment() };
                break;

            case COLLABORATEURS:

                // collaborateurs/auteur adds a join to AUTEURS, collaborateurs/album adds a join
                // to ALBUMS, and bare collaborateurs reads the table alone.
                String path = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
                String tableName = "COLLABORATEURS";

                if (path != null) {
                    if ("auteur".equals(path)) {
                        tableName += " LEFT JOIN AUTEURS ON (AUTEURS.IdAuteur = COLLABORATEURS.IdAuteur)";
                    } else if ("album".equals(path)) {
                        tableName += " LEFT JOIN ALBUMS ON (ALBUMS.IdAlbum = COLLABORATEURS.IdAlbum)";
                    }
                }

                queryBuilder.setTables(tableName);

                break;

            case HISTORIQUE:

                queryBuilder.setTables("HISTORIQUE");
                break;

            case PARABD:

                queryBuilder.setTables("PARABD"
                        + " LEFT JOIN SERIES ON (SERIES.IdSerie = PARABD.IdSerie)");

                break;

            case PARABD_ID:

                // Unlike the list and search paths, the single-item path also joins AUTEURS.
                queryBuilder
                        .setTables("PARABD"
                                + " LEFT JOIN SERIES ON (SERIES.IdSerie = PARABD.IdSerie)"
                                + " LEFT JOIN AUTEURS ON (AUTEURS.IdAuteur = PARABD.IdAuteur)");

                queryBuilder.appendWhere("PARABD.IdParaBD" + "="
                        + uri.getPathSegments().get(1));
                break;

            case PARABD_SEARCH:

                queryBuilder
                        .setTables("PARABD"
                                + " LEFT JOIN SERIES ON (SERIES.IdSerie = PARABD.IdSerie)");

                // Matches the term against either the series title or the item description, using
                // the same term twice.
                queryBuilder.appendWhere("UPPER(" + "SERIES.Titre"
                        + ") LIKE ? COLLATE NOCASE OR UPPER(" + "PARABD.Descriptif"
                        + ") LIKE ? COLLATE NOCASE ");

                whereValues = new String[] {
                        "%" + uri.getLastPathSegment().toUpperCase() + "%",
                        "%" + uri.getLastPathSegment().toUpperCase() + "%"
                };

                break;

            case ALBUM_COUNT:

                // The numeric last segment is needed for the URI to match but is not read; unlike
                // the ALBUMS list, rows with IdIntegrale are counted too.
                queryBuilder.setTables("ALBUMS");
                break;

            case ALBUM_COUNT_GROUP:

                queryBuilder.setTables("ALBUMS");
                queryBuilder.appendWhere("ALBUMS.IdIntegrale"
                        + " IS NOT NULL ");
                // Produces one group per distinct IdIntegrale among the albums that have one.
                groupBy = "ALBUMS.IdIntegrale";
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // cursor is still null here for every path except the two UNION ones, which have already
        // run their query.
        if (cursor == null) {

            try {

                cursor = queryBuilder.query(db, projection, selection, whereValues,
                        groupBy, null, sortOrder, limit);

            } catch (SQLiteException e) {
                // The toast is posted to the Handler, and the caller receives null instead of an
                // exception.
                handler.post(errorToast);
                return cursor;
            }
        }

        try {

            cursor.setNotificationUri(getContext().getContentResolver(), uri);

        } catch (SQLiteException e) {
            handler.post(errorToast);
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase database = DataManager.getInstance().getDatabaseHelper().getReadableDatabase();

        Uri result;
        long rowID = 0;

        switch (URI_MATCHER.match(uri)) {

            case HISTORIQUE:
                rowID = database.insert("HISTORIQUE", null, values);
                result = ContentUris.withAppendedId(uri, rowID);
                // TYPE is added only after the HISTORIQUE insert so that table never receives it;
                // insert uses 2 where update uses 1, and the caller's ContentValues object is
                // modified.
                values.put("TYPE", 2);
                database.insert("HISTORIQUES_UPDATE", null, values);
                break;

            default:
                throw new UnsupportedOperationException();
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {

        SQLiteDatabase database = DataManager.getInstance().getDatabaseHelper().getReadableDatabase();

        int num = 0;

        switch (URI_MATCHER.match(uri)) {

            case ALBUM_ID:
                // Rows are chosen by the id in the URI and the selection. The returned count
                // covers ALBUMS only, not the ALBUMS_UPDATE row.
                num = database.update("ALBUMS", values, DatabaseUtils.concatenateWhere(selection, "IdAlbum = ?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() }));
                database.insert("ALBUMS_UPDATE", null, values);
                break;

            case HISTORIQUE:
                num = database.update("HISTORIQUE", values, selection,
                        selectionArgs);
                // Added after the HISTORIQUE update so only the HISTORIQUES_UPDATE copy carries
                // TYPE; the caller's ContentValues is changed.
                values.put("TYPE", 1);
                database.insert("HISTORIQUES_UPDATE", null, values);
                break;

            default:
                throw new UnsupportedOperationException();
        }

        return num;
    }

    /**
     * Bound to the looper of the thread that builds the provider, which Android does on the main
     * thread, so the toast is shown there even when query runs on a binder thread.
     */
    final Handler handler = new Handler();
    /**
     * A single runnable is shared by every failing query.
     */
    final Runnable errorToast = new ErrorToastRunnable(this);
}

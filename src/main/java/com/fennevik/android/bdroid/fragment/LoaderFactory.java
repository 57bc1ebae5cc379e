/*
 * Builds CursorLoaders for album, series, para-BD and purchase lists from an argument bundle. Each
 * method turns bundle keys into a content URI, a selection with ? placeholders, matching arguments
 * and a sort order. Keys are checked in a fixed priority, so only the first match applies. The
 * album loader can also build its selection from a saved search read from the filter cache
 * provider. No state is kept between calls.
 */
package com.fennevik.android.bdroid.fragment;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.data.DateFormats;
import com.fennevik.android.bdroid.data.table.AlbumTable;
import com.fennevik.android.bdroid.data.table.FilterCache;
import com.fennevik.android.bdroid.data.table.ParaBdTable;
import com.fennevik.android.bdroid.data.table.SeriesTable;

public class LoaderFactory {

    public static CursorLoader createIntegraleLoader(FragmentActivity activity, long integraleId) {
        // Example: id 42 gives the album URI followed by "/integrale/42", sorted in ascending
        // order by AlbumTable.getSortOrder.
        Uri uri = ContentUris.withAppendedId(Uri.parse(AlbumTable.CONTENT_URI.toString() + "/integrale"), integraleId);
        return new CursorLoader(
                activity,
                uri,
                AlbumProjection.albumProjection,
                null,
                null,
                AlbumTable.getSortOrder(5, "ASC"));
    }

    public static CursorLoader createAlbumsLoader(FragmentActivity activity, AppPreferences appPreferences, Bundle args, String[] projection) {
        String selection = "";
        String[] selectionArgs = null;
        // Defaults to -1 when absent, which matches none of the filter branches and leaves the
        // selection empty.
        int where = args.getInt("where", -1);
        String sortorder = args.getString("sortorder");
        // A serie, author or integrale id overrides any requested sort and skips the where
        // filters. The same keys, in the same order, choose the URI below.
        if (args.getString("serieId") != null
                || args.getString("auteurId") != null
                || args.getString("integraleId") != null) {
            sortorder = AlbumTable.getSortOrder(5, "ASC");
        } else if (where == 0 || where == 1) {
            selectionArgs = new String[1];
            selectionArgs[0] = where + "";
            selection += "ALBUMS.AAcheter = ?";
        } else if (where == 2) {
            selectionArgs = new String[1];
            selectionArgs[0] = "1";
            selection += "ALBUMS.HorsSerie = ?";
        } else if (where == 3 && appPreferences.getAlbumLocation() != null) {
            // Builds the selection from the criteria of the saved search
            Cursor filterCursor = activity.getContentResolver().query(Uri.withAppendedPath(FilterCache.CONTENT_URI, "search/" + Uri.encode(appPreferences.getAlbumLocation())), null, null, null, null);
            // ContentResolver.query runs synchronously on the calling thread. If it returns null,
            // the selection stays empty and no arguments are passed.
            if (filterCursor != null) {
                // One slot per filter row, so each row below fills exactly one argument and adds
                // exactly one placeholder.
                selectionArgs = new String[filterCursor.getCount()];
                if (filterCursor.moveToFirst()) {
                    String champ;
                    String op;
                    String value;
                    String table;
                    int colIndex = 0;
                    do {
                        champ = filterCursor.getString(filterCursor.getColumnIndex("NomChamp"));
                        op = filterCursor.getString(filterCursor.getColumnIndex("Op"));
                        value = filterCursor.getString(filterCursor.getColumnIndex("Valeur"));
                        if (champ != null && champ.trim().length() > 0
                                && op != null && op.trim().length() > 0
                                && value != null && value.trim().length() > 0) {
                            table = "ALBUMS";
                            // Any field name starting with S or s is read from SERIES, and all
                            // others from ALBUMS. A prefix up to the first dot is then dropped, so
                            // "S.Titre" becomes SERIES.Titre.
                            if (champ.startsWith("S") || champ.startsWith("s")) {
                                table = "SERIES";
                            }
                            if (champ.contains(".")) {
                                champ = champ.substring(champ.indexOf(".") + 1);
                            }
                            // Values for date columns go through DateFormats.reformatDate with the
                            // pattern dd/MM/yyyy before binding.
                            if (AlbumTable.isDateColumn(champ)) {
                                value = DateFormats.reformatDate(value, "dd/MM/yyyy");
                            }
                            // colIndex both indexes the argument and tells whether a connector is
                            // needed before this condition.
                            selectionArgs[colIndex] = value;

                            if (colIndex > 0) {
                                // Example: rows ("Editeur", "=", "X") and ("S.Titre", "LIKE",
                                // "%a%", Et_Ou "OR") give "ALBUMS.Editeur = ? OR SERIES.Titre LIKE
                                // ? " with arguments "X" and "%a%".
                                selection += filterCursor.getString(filterCursor.getColumnIndex("Et_Ou")) + " ";
                            }
                            selection += table + "." + champ;
                            selection += " " + op + " ? ";

                        } else {
                            // An incomplete row becomes " '1' = ? " bound to "1". This condition is
                            // always true and keeps placeholders and arguments aligned.
                            selectionArgs[colIndex] = "1";
                            if (colIndex > 0) {
                                selection += " AND ";
                            }
                            selection += " '1' = ? ";
                        }
                        colIndex++;
                    } while (filterCursor.moveToNext());
                }
                // Only the built strings leave this method, so the filter cursor is closed here.
                filterCursor.close();
            }
        }
        Uri uri;
        // Long.valueOf throws NumberFormatException if the id is not numeric.
        if (args.getString("serieId") != null) {
            uri = ContentUris.withAppendedId(Uri.parse(AlbumTable.CONTENT_URI.toString() + "/serie"), Long.valueOf(args.getString("serieId")));
        } else if (args.getString("auteurId") != null) {
            uri = ContentUris.withAppendedId(Uri.parse(AlbumTable.CONTENT_URI.toString() + "/auteur"), Long.valueOf(args.getString("auteurId")));
        } else if (args.getString("integraleId") != null) {
            uri = ContentUris.withAppendedId(Uri.parse(AlbumTable.CONTENT_URI.toString() + "/integrale"), Long.valueOf(args.getString("integraleId")));
        } else {
            // With no id the whole album table is queried, filtered only by the selection built
            // above.
            uri = AlbumTable.CONTENT_URI;
        }
        return new CursorLoader(
                activity,
                uri,
                projection,
                selection,
                selectionArgs,
                sortorder);
    }

    public static CursorLoader createSeriesLoader(FragmentActivity activity, AppPreferences appPreferences, Bundle args, String[] projection) {
        String[] selectionArgs = null;
        String sortorder = args.getString("sortorder");
        // The raw query string becomes the selection. A where of 0 or more is bound as its single
        // argument, so the query must then hold exactly one placeholder.
        String selection = args.getString("query");
        if (args.getInt("where", -1) >= 0) {
            selectionArgs = new String[1];
            selectionArgs[0] = args.getInt("where") + "";
        }
        return new CursorLoader(
                activity,
                SeriesTable.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortorder);
    }

    public static Loader<Cursor> createParaBdLoader(FragmentActivity activity, AppPreferences appPreferences, Bundle args, String[] projection) {
        String selection = null;
        String[] selectionArgs = null;
        // Only the first present key applies: serie, then author, then album, then a positive
        // where bound to TypeObjet. With none of them, all rows load unsorted.
        if (args.getString("serieId") != null) {
            selectionArgs = new String[1];
            selectionArgs[0] = args.getString("serieId");
            selection = "PARABD.IdSerie = ?";
        } else if (args.getString("auteurId") != null) {
            selectionArgs = new String[1];
            selectionArgs[0] = args.getString("auteurId");
            selection = "PARABD.IdAuteur = ?";
        } else if (args.getString("albumId") != null) {
            selectionArgs = new String[1];
            selectionArgs[0] = args.getString("albumId");
            selection = "PARABD.IdAlbum = ?";
        } else if (args.getInt("where", -1) > 0) {
            selectionArgs = new String[1];
            selectionArgs[0] = args.getInt("where") + "";
            selection = "PARABD.TypeObjet = ?";
        }
        return new CursorLoader(
                activity,
                ParaBdTable.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null);
    }

    public static CursorLoader createPurchasesLoader(FragmentActivity activity, AppPreferences appPreferences, Bundle args, String[] albumProjection) {
        String[] selectionArgs = null;
        String selection = "";
        Uri uri = AlbumTable.CONTENT_URI;
        // Defaults to 1, so a bundle without "where" filters on AAcheter = 1.
        int where = args.getInt("where", 1);
        if (where == 1) {
            selectionArgs = new String[1];
            selectionArgs[0] = "1";
            selection += "ALBUMS.AAcheter = ?";
        } else if (where == 2) {
            selectionArgs = new String[1];
            selectionArgs[0] = "0";
            selection += "ALBUMS.AAcheter = ?";
        }
        String sortOrder = args.getString("sortorder");
        // For where 2 the requested sort is dropped, and the URI ends in "/derniersachats" plus
        // the preference limit; limit 20 gives ".../derniersachats/20". Any where other than 1 or
        // 2 queries all albums unfiltered, using the requested sort.
        if (where == 2) {
            sortOrder = null;
            uri = ContentUris.withAppendedId(Uri.parse(AlbumTable.CONTENT_URI.toString() + "/derniersachats"), appPreferences.getLastPurchaseFilterLimit());
        }
        return new CursorLoader(
                activity,
                uri,
                albumProjection,
                selection,
                selectionArgs,
                sortOrder);
    }
}

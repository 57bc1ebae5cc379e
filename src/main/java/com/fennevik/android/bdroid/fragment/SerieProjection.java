/*
 * Column lists for series queries, aliasing IdSerie to _id, plus the series table name. Interface
 * fields are implicitly public, static and final.
 */
package com.fennevik.android.bdroid.fragment;

import com.fennevik.android.bdroid.data.table.SeriesTable;

public interface SerieProjection {

    public static String serieTableName = SeriesTable.TABLE_NAME;
    String[] serieProjection = {
            "IdSerie as _id ",
            "Titre",
            "Style",
            "Origine",
            "EnCours as EnCours",
            "Planche",
            "Langue",
            "NoteGlobale"};

    String[] serieListProjection = {
            "IdSerie as _id ",
            "Titre",
            "Planche"
    };
}

/*
 * Column lists for album queries. Each aliases ALBUMS.IdAlbum to _id, the column name Android
 * cursor adapters require.
 */
package com.fennevik.android.bdroid.fragment;

public interface AlbumProjection {

    /**
     * NumTitre joins number, suffix and title: Num 3, NumA null and Titre "Tome" give "3. Tome".
     * NbPages 48 gives "48 p".
     */
    String[] albumProjection = {
            "ALBUMS.IdAlbum as _id",
            "SERIES.Titre as Titre",
            "ALBUMS.Titre as TitreA",
            "IFNULL(ALBUMS.Num,'') || IFNULL(ALBUMS.NumA,'') || '. ' || ALBUMS.Titre as NumTitre",
            "ALBUMS.Editeur as EditeurDL",
            "ALBUMS.Collection as CollectionAff",
            "ALBUMS.Couverture as CouvAff",
            "ALBUMS.Num",
            "ALBUMS.AAcheter as AAcheter",
            "ALBUMS.DL as DepotLegalDate",
            "ALBUMS.Etat as Etat",
            "ALBUMS.NbPages || ' p' as NbPages",
            "ALBUMS.EdO as EdO",
            "ALBUMS.Integrale as Integrale",
    };

    /**
     * Subset of albumProjection that keeps the same aliases, so column lookups by alias work with
     * either list.
     */
    String[] albumListProjection = {
            "ALBUMS.IdAlbum as _id",
            "IFNULL(ALBUMS.Num,'') || IFNULL(ALBUMS.NumA,'') || '. ' || ALBUMS.Titre as NumTitre",
            "ALBUMS.Couverture as CouvAff",
            "SERIES.Titre as Titre",
            "ALBUMS.Titre as TitreA",
            "ALBUMS.Num",
            "ALBUMS.DL as DepotLegalDate",
            "ALBUMS.Editeur as EditeurDL",
            "ALBUMS.Collection as CollectionAff",
            "ALBUMS.Integrale as Integrale",
    };

}

/*
 * Column lists for para-BD queries, aliasing IdParaBD to _id. The full list exposes Descriptif as
 * TitreA and Image1 as Image, while the short list exposes Descriptif as Titre.
 */
package com.fennevik.android.bdroid.fragment;

public interface ParaBdProjection {

    String[] paraBdProjection = {
            "PARABD.IdParaBD as _id",
            "SERIES.Titre as Titre",
            "PARABD.Descriptif as TitreA",
            "PARABD.Editeur as EditeurDL",
            "PARABD.TypeObjet as TypeObjet",
            "PARABD.CategorieObjet as CategorieObjet",
            "PARABD.Matiere as Matiere",
            "PARABD.Image1 as Image",
            "PARABD.DateSortie as DateSortie"
    };

    String[] paraBdListProjection = {
            "PARABD.IdParaBD as _id",
            "PARABD.Descriptif as Titre",
            "PARABD.Image1 as Image"
    };

}

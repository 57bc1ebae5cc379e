/*
 * Column lists for author queries, both aliasing IdAuteur to _id. NomComplet joins Nom, Prenom and
 * Pseudo with no separator: "Martin", null and "Lou" give "MartinLou".
 */
package com.fennevik.android.bdroid.fragment;

public interface AuthorProjection {

    String[] authorProjection = {
            "IdAuteur as _id ",
            "Nom",
            "DateNaissance",
            "Pays",
            "Surnom",
            "Prenom",
            "Pseudo",
            "DateDeces",
            "IFNULL(AUTEURS.Nom,'') || IFNULL(AUTEURS.Prenom,'') ||  IFNULL(AUTEURS.Pseudo,'') as NomComplet",
            "Dessin",
            "Scenario",
            "Couleur"};

    String[] authorListProjection = {
            "IdAuteur as _id ",
            "IFNULL(AUTEURS.Nom,'') || IFNULL(AUTEURS.Prenom,'') ||  IFNULL(AUTEURS.Pseudo,'') as NomComplet",
            "Surnom"};

}

/*
 * Defines provider URIs for rows in the parabd table and static lookups that turn stored integer
 * codes into French labels for color, support, condition and item kind. Item kind is a two-level
 * lookup, first by the type group and then by the code within it. Each lookup falls back to a
 * fixed label for unknown codes rather than an empty string. The labels under types 1–4 in
 * getParamLabel line up with the groups getSupportLabel names for codes 1–4.
 */
package com.fennevik.android.bdroid.data.table;

import android.net.Uri;
import android.provider.BaseColumns;

import com.fennevik.android.bdroid.data.BDroidProvider;

public class ParaBdTable implements BaseColumns {

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/parabd");

	public static final Uri SEARCH_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/parabd/search");

	public static String getColorLabel(int color) {
		// Every code other than 2 or 3, including 0, 1 and negatives, gives "Polychrome".
		String label = "Polychrome";
		if (color == 2) {
			label = "Monochrone";
		} else if (color == 3) {
			label = "Noir et blanc";
		}
		return label;
	}

	public static String getParamLabel(int type, int paramType) {
		// An unmatched type, or a code outside a group's listed cases, keeps "Inconnu"; e.g. (2,
		// 9) gives "Inconnu".
		String label = "Inconnu";
		// Code 0 gives "Divers" for every type, even one with no group, e.g. (5, 0).
		if (paramType == 0)
			return "Divers";

		if (type == 1) {
			switch (paramType) {
			case 1:
				label = "Ex-libris";
				break;
			case 2:
				label = "Portfolio";
				break;
			case 3:
				label = "Dossierdepresse";
				break;
			case 4:
				label = "Affiche";
				break;
			case 5:
				label = "Sérigraphie";
				break;
			case 6:
				label = "Lithographie";
				break;
			case 7:
				label = "Carte";
				break;
			case 8:
				label = "Timbre";
				break;
			case 9:
				label = "Marquepage";
				break;
			case 10:
				label = "Coffret";
				break;
			case 11:
				label = "Publicité/PLV";
				break;
			case 12:
				label = "Plaqueémaillée";
				break;
			case 13:
				label = "Calendrier";
				break;
			case 14:
				label = "Objetpromotionnel";
				break;
			case 15:
				label = "Etiquette";
				break;
			}
		} else if (type == 2) {
			switch (paramType) {
			case 1:
				label = "Statuette";
				break;
			case 2:
				label = "Vaisselle";
				break;
			case 3:
				label = "Textile";
				break;
			case 4:
				label = "Véhicule";
				break;
			case 5:
				// Same label as code 14 of type 1, stored under a different number.
				label = "Objetpromotionnel";
				break;
			case 6:
				label = "Pin's";
				break;
			case 7:
				label = "Peluche";
				break;
			case 8:
				label = "Boite";
				break;
			}
		} else if (type == 3) {
			// Type 3 lists codes 1–4 only; anything else keeps "Inconnu".
			if (paramType == 1) {
				label = "Vidéo";
			} else if (paramType == 2) {
				label = "Jeux";
			} else if (paramType == 3) {
				label = "Musique";
			} else if (paramType == 4) {
				label = "Puzzle";
			}
		} else if (type == 4) {
			switch (paramType) {
			case 1:
				label = "Planche";
				break;
			case 2:
				label = "Dessin/Croquis";
				break;
			case 3:
				label = "Bleu";
				break;
			case 4:
				label = "Crayonné";
				break;
			case 5:
				label = "Scénario";
				break;
			case 6:
				label = "Illustration";
				break;
			case 7:
				label = "Couverture";
				break;
			}
		}
		return label;
	}

	public static String getSupportLabel(int support) {
		// Code 1 and every unmatched code give "Objet 2D".
		String label = "Objet 2D";
		if (support == 2) {
			label = "Objet 3D";
		} else if (support == 3) {
			label = "Multimédia";
		} else if (support == 4) {
			label = "Original";
		}
		return label;
	}

	public static String getConditionLabel(int condition) {
		// Unknown codes give "Neuf" here, e.g. 7 gives "Neuf", whereas
		// AlbumTable.getConditionLabel gives an empty string.
		String label = "Neuf";
		if (condition == 1) {
			label = "Très bon";
		} else if (condition == 2) {
			label = "Bon";
		} else if (condition == 3) {
			label = "Moyen";
		} else if (condition == 4) {
			label = "Mauvais";
		}
		return label;
	}
}

/*
 * Holds provider URIs for collaboration rows, either all of them or by album or by author, and
 * maps collaboration codes 0–9 to French labels. Codes 0–2 match the TypeCollaboration values that
 * AuthorTable.AUTHORS_PROJECTION derives.
 */
package com.fennevik.android.bdroid.data.table;

import android.net.Uri;

import com.fennevik.android.bdroid.data.BDroidProvider;

public class CollaboratorTable {

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/collaborateurs");

	public static final Uri ALBUM_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/collaborateurs/album");

	public static final Uri AUTHOR_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/collaborateurs/auteur");

	public static String getCollaborationLabel(int collaborationType) {
		// Codes outside 0–9 fall through the switch and return this empty string.
		String label = "";
		switch (collaborationType) {
		// scenario, dessin, couleurs, storyboard, encrage, lettrage,
		// couverture,autres,décors,traduction
		case 0:
			label = "Scénario";
			break;
		case 1:
			label = "Dessin";
			break;
		case 2:
			label = "Couleurs";
			break;
		case 3:
			label = "Storyboard";
			break;
		case 4:
			label = "Encrage";
			break;
		case 5:
			label = "Lettrage";
			break;
		case 6:
			label = "Couverture";
			break;
		case 7:
			label = "Autres";
			break;
		case 8:
			label = "Décors";
			break;
		case 9:
			label = "Traduction";
			break;
		}
		return label;
	}
}

/*
 * Holds provider URIs for author queries and two column projections that alias their output to the
 * same names (idDetailAuteur, TypeCollaboration, Nom, Prenom, Pseudo), so cursors from either can
 * be read the same way. formatAuthor joins the three name parts into one display string.
 */
package com.fennevik.android.bdroid.data.table;

import android.net.Uri;
import android.provider.BaseColumns;

import com.fennevik.android.bdroid.data.BDroidProvider;

public class AuthorTable implements BaseColumns {
	
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/auteurs");

	public static final Uri AUTHORS_ALBUM_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/auteurs/auteursalbum");

	public static final Uri SEARCH_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/auteurs/search");

	/**
	 * Takes TypeCollaboration straight from COLLABORATEURS.
	 */
	public static final String[] COLLABORATORS_PROJECTION = {
			"COLLABORATEURS.IdAuteur as idDetailAuteur",
			"COLLABORATEURS.TypeCollaboration as TypeCollaboration",
			"AUTEURS.Nom as Nom", "AUTEURS.Prenom as Prenom",
			"AUTEURS.Pseudo as Pseudo" };
	
	/**
	 * Derives TypeCollaboration by matching IdAuteur against IdColoriste, IdDessinateur, then
	 * IdScenariste, giving 2, 1 or 0; CASE keeps the first match, and no match gives NULL.
	 */
	public static final String[] AUTHORS_PROJECTION = {
		"AUTEURS.IdAuteur as idDetailAuteur",
		"case(IdAuteur) " 
			+	"WHEN IdColoriste THEN 2 "
			+	"WHEN IdDessinateur THEN 1 "
			+	"WHEN IdScenariste THEN 0 "
			+ "END as TypeCollaboration",
		"AUTEURS.Nom as Nom", "AUTEURS.Prenom as Prenom",
		"AUTEURS.Pseudo as Pseudo" };

	/**
	 * A part counts only if it is non-null, not blank after trimming and not the literal "null";
	 * e.g. ("A", "B", "P") gives "P <A, B>" and (null, "B", null) gives "B".
	 */
	public static String formatAuthor(String lastName, String firstName,
			String pseudo) {
		StringBuilder author = new StringBuilder();

		if (pseudo != null && pseudo.trim().length() > 0
				&& !pseudo.equals("null")) {
			author.append(pseudo.trim()).append(" <");
		}
		if (lastName != null && lastName.trim().length() > 0
				&& !lastName.equals("null")) {
			author.append(lastName.trim());
		}
		// The comma is added only when both the last and first names count.
		if (lastName != null && lastName.trim().length() > 0
				&& !lastName.equals("null") && firstName != null
				&& firstName.trim().length() > 0 && !firstName.equals("null")) {
			author.append(", ");
		}
		if (firstName != null && firstName.trim().length() > 0
				&& !firstName.equals("null")) {
			author.append(firstName.trim());
		}

		// Closes the bracket opened for the pseudo under the same test.
		if (pseudo != null && pseudo.trim().length() > 0
				&& !pseudo.equals("null")) {
			author.append(">");
		}
		return author.toString();
	}
}

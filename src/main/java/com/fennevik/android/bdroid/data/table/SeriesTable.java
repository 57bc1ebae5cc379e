/*
 * Holds the series table name, provider URIs for series queries, French labels for status and
 * origin codes, and an ORDER BY builder. DEFAULT_SORT_ORDER is built with sort type 0, giving
 * "Titre COLLATE LOCALIZED ASC".
 */
package com.fennevik.android.bdroid.data.table;

import android.net.Uri;
import android.provider.BaseColumns;

import com.fennevik.android.bdroid.data.BDroidProvider;

public class SeriesTable implements BaseColumns {

	public static final String TABLE_NAME = "SERIES";
	
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/series");

	public static final Uri SEARCH_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/series/search");

	public static final String DEFAULT_SORT_ORDER = getSortOrder(0, "ASC");

	public static String getStatusLabel(int status) {
		switch (status) {
		case 0:
			return "Finie";
		case 1:
			return "En cours";
		case 2:
			return "One shot";
		case 3:
			return "Suspendue";
		case 4:
			return "Abandonnée";
		}
		// Codes outside 0–4 give an empty string.
		return "";
	}

	public static String getOriginLabel(int origin) {
		if (origin == 1)
			return "Europe";
		else if (origin == 2)
			return "Asie";
		else if (origin == 3)
			return "USA";
		// Code 0, negatives and any code above 3 give "Autre".
		return "Autre";
	}
	
	public static String getSortOrder(int sortType, String direction) {
		// Sort type 0 and any unmatched type keep this value; the other branches sort by their
		// column in the given direction, then by title ascending, e.g. getSortOrder(2, "DESC")
		// gives "Origine DESC, Titre COLLATE LOCALIZED ASC".
		String sortOrder = "Titre COLLATE LOCALIZED " + direction;

		if (sortType == 2) {
			sortOrder = "Origine " + direction + ", Titre COLLATE LOCALIZED ASC";
		} else if (sortType == 3) {
			sortOrder = "EnCours " + direction + ", Titre COLLATE LOCALIZED ASC";
		} else if (sortType == 1) {
			sortOrder = "Style " + direction + ", Titre COLLATE LOCALIZED ASC";
		}
		return sortOrder;
	}
}

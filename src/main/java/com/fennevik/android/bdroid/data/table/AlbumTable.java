/*
 * Defines provider URIs for album rows and static helpers that turn stored integer codes into
 * French labels and build SQL ORDER BY clauses. DEFAULT_SORT_ORDER is built by getSortOrder when
 * the class loads, so it is "Num ASC". isDateColumn tells callers which column names hold dates.
 */
package com.fennevik.android.bdroid.data.table;

import android.net.Uri;
import android.provider.BaseColumns;

import com.fennevik.android.bdroid.data.BDroidProvider;

public class AlbumTable implements BaseColumns {
	
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/albums");

	public static final Uri SEARCH_URI = Uri.parse("content://"
			+ BDroidProvider.AUTHORITY + "/albums/search");
	
	/**
	 * Sort type 5 takes the last branch of getSortOrder, giving "Num ASC".
	 */
	public static final String DEFAULT_SORT_ORDER = getSortOrder(5, "ASC");

	public static String getConditionLabel(int condition) {
		if (condition == 0)
			return "Neuf";
		else if (condition == 1)
			return "Très bon";
		else if (condition == 2)
			return "Bon";
		else if (condition == 3)
			return "Moyen";
		else if (condition == 4)
			return "Mauvais";
		// Codes outside 0–4, negatives included, give an empty string.
		return "";
	}

	public static boolean isDateColumn(String colName) {
		return "DateAchat".equals(colName) || "DateDedicace".equals(colName)
				|| "DateImpression".equals(colName) || "DL".equals(colName);
	}

	public static String getFormatLabel(int format) {
		if (format == 0)
			return "Normal";
		else if (format == 1)
			return "Grand";
		else if (format == 2)
			return "A l'italienne";

		// Any code other than 0–2 gives "Autre".
		return "Autre";
	}
	
	public static String getSortOrder(int sortType, String direction) {
		
		// Sort type 1 and any unmatched code keep this value, e.g. getSortOrder(7, "DESC") gives
		// "TitreA COLLATE LOCALIZED DESC".
		String sortOrder = "TitreA COLLATE LOCALIZED " + direction;
		// direction is appended as given, so it must be a valid SQL keyword such as ASC or DESC;
		// the secondary keys in these branches stay ascending whatever it is.
		if (sortType == 2) {
			sortOrder = "EditeurDL COLLATE LOCALIZED " + direction
					+ ", Titre COLLATE LOCALIZED ASC, Num ASC ";
		} else if (sortType == 3) {
			sortOrder = "CollectionAff  COLLATE LOCALIZED " + direction
					+ ", Titre COLLATE LOCALIZED ASC, Num ASC ";
		} else if (sortType == 0) {
			sortOrder = "Titre COLLATE LOCALIZED " + direction + ", Num ASC ";
		} else if (sortType == 4) {
			sortOrder = "DepotLegalDate " + direction
					+ ", Titre COLLATE LOCALIZED ASC, Num ASC ";
		} else if (sortType == 5) {
			sortOrder = "Num " + direction;
		}
		
		return sortOrder;
	}
}

/*
 * Draws one search result row. For album searches it tints the row's parent view using the
 * AAcheter value. It writes the two text columns as HTML with the query highlighted, and the
 * column at index 1 is shown in bold.
 */
package com.fennevik.android.bdroid.fragment;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.image.StringUtils;

class SearchViewBinder implements SimpleCursorAdapter.ViewBinder {
	final SearchFragment fragment;

	SearchViewBinder(SearchFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// Prendre en compte les albums achetés ou non pour mettre une couleur différente.
		if ((R.id.sm_albums == fragment.searchType || fragment.searchType == 0)
				&& view != null && view.getParent() != null) {
			// Runs once per bound column, so the tint is applied again for each one. AAcheter must
			// be 0 or 1, because it indexes the two-entry rowColors.
			if (view.getParent() instanceof View) {
				((View)view.getParent()).setBackgroundColor(fragment.rowColors[cursor.getInt(3)]); 
			}
		}


		// Indexes follow projection order: index 1 is the subtitle for albums, authors and para-BD
		// but the title for series.
		if (columnIndex == 1) {    
			((TextView)view).setText(Html.fromHtml("<b>"+StringUtils.highlight(cursor.getString(1), fragment.query)+"</b>"), TextView.BufferType.SPANNABLE);

			// boolean 'true' means the data was successfully bound.
			return true;
		} else if (columnIndex == 2){
			((TextView)view).setText(Html.fromHtml(StringUtils.highlight(cursor.getString(2), fragment.query)), TextView.BufferType.SPANNABLE);

			return true;
		}

		// False leaves any other column to SimpleCursorAdapter's default binding.
		return false;	
	}
}

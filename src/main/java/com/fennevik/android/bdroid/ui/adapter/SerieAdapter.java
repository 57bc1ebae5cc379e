/*
 * Renders series rows in a list and lets a fast scroller jump by first letter. bindView reads the
 * cursor by column position: 1 title, 2 style, 3 origin code, 4 status code, 5 image name. The
 * origin and status codes are turned into labels by SeriesTable. swapCursor is the way a new
 * cursor reaches both the adapter and the AlphabetIndexer. The three SectionIndexer methods pass
 * straight to that indexer.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.data.table.SeriesTable;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.widget.AsyncImageView;
import com.fennevik.bdroid.net.EnumImageDirectory;

/**
 * Binds series rows of SerieProjection.serieProjection: title, style, origin, status and the plate
 * image, which the series image preference may hide.
 */
public class SerieAdapter extends SimpleCursorAdapter implements SectionIndexer {
	/**
	 * Indexes column 1, the title, over a space and A to Z. It starts with no cursor and gets one
	 * in swapCursor. AlphabetIndexer expects the rows sorted on that column.
	 */
	private final AlphabetIndexer sectionIndexer = new AlphabetIndexer(null, 1, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
	private final AppPreferences preferences;
	private final boolean animateImages;

	public SerieAdapter(Context context, boolean animateImages) {
		// The adapter is built with a null cursor. The title mapping given here is not what fills
		// the row, since bindView sets every field itself.
		super(context, R.layout.item_serie, null, new String[] { "Titre" }, new int[] { R.id.tv_serie_titre }, 0);
		this.preferences = new AppPreferences(context);
		this.animateImages = animateImages;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.tv_serie_titre)).setText(cursor.getString(1));
		((TextView) view.findViewById(R.id.tv_serie_style)).setText(cursor.getString(2));
		((TextView) view.findViewById(R.id.tv_serie_origine)).setText(SeriesTable.getOriginLabel(cursor.getInt(3)));
		((TextView) view.findViewById(R.id.tv_serie_statut)).setText(SeriesTable.getStatusLabel(cursor.getInt(4)));
		AsyncImageView image = (AsyncImageView) view.findViewById(R.id.aiv_serie_img);
		// The preference is read on each bind, so a change shows on rows bound afterwards. When it
		// is off, the image view is removed from the layout rather than left blank.
		if (preferences.getBooleanPreferenceDefaultTrue(R.string.display_serie_image_key)) {
			image.setVisibility(View.VISIBLE);
			// Column 5 names the plate image. It gives both the local file and the remote URL in
			// the PLANCHE directory.
			String imageName = cursor.getString(5);
			image.setImage(StoragePaths.getImageFile(context, imageName, EnumImageDirectory.PLANCHE),
					StoragePaths.getImageUrl(imageName, EnumImageDirectory.PLANCHE), animateImages);
		} else {
			image.setVisibility(View.GONE);
		}
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {
		// The indexer is pointed at the new cursor before the adapter takes it, so section lookups
		// never run against the old one.
		sectionIndexer.setCursor(cursor);
		return super.swapCursor(cursor);
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionIndexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return sectionIndexer.getSections();
	}
}

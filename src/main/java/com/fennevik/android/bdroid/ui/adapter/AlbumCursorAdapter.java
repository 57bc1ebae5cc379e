/*
 * Binds album rows from a cursor into the item_album layout for a list that supports fast-scroll
 * sections. newView inflates a row once and stores its child views and reusable char buffers in an
 * AlbumViewHolder, set as the view's tag. bindView then fills that holder from fixed cursor column
 * indices, and shows or hides each field according to the "achat" display preferences, which it
 * reads on every bind. changeCursor and swapCursor pass each new cursor to an AlphabetIndexer
 * before the superclass gets it. The three SectionIndexer methods delegate to that indexer, so
 * sections are computed over the current cursor.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.data.DateFormats;
import com.fennevik.android.bdroid.data.table.AlbumTable;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.widget.AsyncImageView;
import com.fennevik.bdroid.net.EnumImageDirectory;

public class AlbumCursorAdapter extends SimpleCursorAdapter implements SectionIndexer
{
   /**
    * Passed to AsyncImageView.setImage on every cover load.
    */
   private final boolean animateImages;

   private final View.OnClickListener clickListener;

   /**
    * Built over the sort column given to the constructor, with 27 sections: a space followed by A
    * to Z. It has no cursor until changeCursor or swapCursor supplies one.
    */
   private final AlphabetIndexer indexer;

   /**
    * Holds the display toggles. bindView queries it on every call, so a changed preference shows
    * on the next bind without rebuilding the adapter.
    */
   private final AppPreferences settings;

   public AlbumCursorAdapter(Context context, int sortColumn, boolean animateImages, View.OnClickListener clickListener)
   {
      // bindView is overridden and does not call the superclass, so these from/to mappings do not
      // decide what a row shows; the column indices read in bindView do. Flags 0 registers no
      // content observer, so new data only arrives through changeCursor or swapCursor.
      super(context, R.layout.item_album, null,
            new String[] { "Titre", "NumTitre", "EditeurDL", "CollectionAff", "CouvAff", "Etat", "NbPages",
                  "EdO" }, new int[] { R.id.tv_serie_titre, R.id.tv_album_titre,
                  R.id.tv_album_editeur, R.id.tv_album_collection, R.id.aiv_album_img, R.id.tv_album_etat,
                  R.id.tv_album_nb_page, R.id.iv_album_eo }, 0);
      this.animateImages = animateImages;
      indexer = new AlphabetIndexer(null, sortColumn, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
      this.clickListener = clickListener;

      settings = new AppPreferences(context);
   }

   @Override
   public void bindView(View view, Context context, Cursor cursor)
   {
      // The tag is the holder attached in newView; a view that did not pass through newView would
      // fail this cast.
      AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
      // Column 0, read as a long, is stored on the clickable container. The single shared
      // clickListener receives this view, so the tag is what ties a click to its row.
      holder.container.setTag(cursor.getLong(0));

      int length;
      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_achat_titre_serie_key)) {
         // data is at least 128 characters long and is reused across rows, so only the first
         // sizeCopied characters belong to this row.
         cursor.copyStringToBuffer(1, holder.serieTitleBuffer);
         length = holder.serieTitleBuffer.sizeCopied;

         holder.serieTitle.setVisibility(View.VISIBLE);
         holder.serieTitle.setText(holder.serieTitleBuffer.data, 0, length);
      } else {
         holder.serieTitle.setVisibility(View.GONE);
      }

      // The builder is reused on every bind, so it is emptied before the album title from column 3
      // is appended.
      holder.albumTitleBuilder.setLength(0);
      cursor.copyStringToBuffer(3, holder.albumTitleBuffer);
      holder.albumTitleBuilder.append(holder.albumTitleBuffer.data, 0, holder.albumTitleBuffer.sizeCopied);
      length = holder.albumTitleBuffer.sizeCopied;
      
      // A title starting with "." is shown without its first two characters, e.g. ". Tome" is
      // shown as "Tome". Any other title, including an empty one, is shown straight from the
      // buffer.
      if (holder.albumTitleBuilder.length() > 0 && holder.albumTitleBuilder.toString().startsWith(".")) {
         holder.albumTitle.setText(holder.albumTitleBuilder.substring(2));
      } else {
         holder.albumTitle.setText(holder.albumTitleBuffer.data, 0, length);
      }

      // The publisher line stays visible when either the publisher toggle (column 4) or the date
      // toggle (column 9) is on.
      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_achat_editeur_key) ||
          settings.getBooleanPreferenceDefaultTrue(R.string.display_achat_depot_key)) {
         holder.publisher.setVisibility(View.VISIBLE);
         
         String publisher = "";
         if (settings.getBooleanPreferenceDefaultTrue(R.string.display_achat_editeur_key)) {
            publisher += cursor.getString(4);
         }
         if (settings.getBooleanPreferenceDefaultTrue(R.string.display_achat_depot_key)) {
            // The separator goes in only when both parts are shown and non-empty. For example,
            // publisher "Foo" with a date gives "Foo / " followed by DateFormats.toMonthYear of
            // column 9; with the publisher toggle off, only the formatted date appears.
            if (StringUtils.isNotEmpty(publisher) && StringUtils.isNotEmpty(cursor.getString(9)) && settings.getBooleanPreferenceDefaultTrue(R.string.display_achat_editeur_key)) {
               publisher += " / ";
            }
            publisher += DateFormats.toMonthYear(cursor.getString(9));
         }
         holder.publisher.setText(publisher);
      } else {
         holder.publisher.setVisibility(View.GONE);
      }

      // Column 5 is copied even when its toggle is off. It is shown only if the toggle is on and
      // the copied text is non-empty.
      cursor.copyStringToBuffer(5, holder.collectionBuffer);
      length = holder.collectionBuffer.sizeCopied;

      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_achat_collection_key) && length != 0)
      {
         holder.collection.setText(holder.collectionBuffer.data, 0, length);
         holder.collection.setVisibility(View.VISIBLE);
      }
      else
      {
         holder.collection.setVisibility(View.GONE);
      }

      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_achat_etat_key)) {
         holder.stateText.setVisibility(View.VISIBLE);
         // Column 10 is read as an integer code, and AlbumTable turns it into the label text.
         holder.stateText.setText(AlbumTable.getConditionLabel(cursor.getInt(10)));
      } else {
         holder.stateText.setVisibility(View.GONE);
      }
      
      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_achat_pages_key)) {
         // An empty page count in column 11 hides the field, just as the toggle being off does.
         cursor.copyStringToBuffer(11, holder.pagesBuffer);
         length = holder.pagesBuffer.sizeCopied;

         if (length != 0) {
            holder.pagesText.setText(holder.pagesBuffer.data, 0, length);
            holder.pagesText.setVisibility(View.VISIBLE);
         } else {
            holder.pagesText.setVisibility(View.GONE);
         }
      } else {
         holder.pagesText.setVisibility(View.GONE);
      }
      
      // Column 12 is read as a double. Exactly 1 selects the filled star and any other value the
      // empty one; the icon stays visible in both cases.
      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_achat_eo_key)) {
         holder.eoIcon.setVisibility(View.VISIBLE);
         // Display first edition marker
         if (cursor.getDouble(12) == 1d) {
            holder.eoIcon.setImageResource(R.drawable.rate_star_small_on_holo_light);
         } else {
            holder.eoIcon.setImageResource(R.drawable.rate_star_small_off_holo_light);
         }
      } else {
         holder.eoIcon.setVisibility(View.GONE);
      }

      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_achat_image_key)) {
         holder.cover.setVisibility(View.VISIBLE);
         // Display Cover
         String imageName = cursor.getString(6);
         // A local file and a URL are both derived from the image name in column 6 under the cover
         // directory. AsyncImageView receives both, along with animateImages.
         holder.cover.setImage(StoragePaths.getImageFile(context, imageName, EnumImageDirectory.COUVERTURE),
                               StoragePaths.getImageUrl(imageName, EnumImageDirectory.COUVERTURE), animateImages);
      } else {
         holder.cover.setVisibility(View.GONE);
      }
   }

   @Override
   public void changeCursor(Cursor cursor)
   {
      // indexer is assigned only after the superclass constructor returns, so this check keeps any
      // call made before then from using a null field.
      if (indexer != null)
      {
         // The indexer is pointed at the new cursor before the superclass takes it, so section
         // lookups that follow the change use the new rows.
         indexer.setCursor(cursor);
      }
      super.changeCursor(cursor);
   }

   @Override
   public int getPositionForSection(int section)
   {
      // Returns the first cursor row whose sort-column text falls in the given section, as
      // AlphabetIndexer computes it.
      return indexer.getPositionForSection(section);
   }

   @Override
   public int getSectionForPosition(int position)
   {
      return indexer.getSectionForPosition(position);
   }

   @Override
   public Object[] getSections()
   {
      return indexer.getSections();
   }

   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent)
   {
      // The superclass inflates R.layout.item_album. The findViewById lookups below run once per
      // inflated row, not on every bind.
      View view = super.newView(context, cursor, parent);

      AlbumViewHolder holder = new AlbumViewHolder();
      holder.cover = (AsyncImageView) view.findViewById(R.id.aiv_album_img);
      holder.serieTitle = (TextView) view.findViewById(R.id.tv_serie_titre);
      holder.albumTitle = (TextView) view.findViewById(R.id.tv_album_titre);
      holder.publisher = (TextView) view.findViewById(R.id.tv_album_editeur);
      holder.collection = (TextView) view.findViewById(R.id.tv_album_collection);
      holder.eoIcon = (ImageView) view.findViewById(R.id.iv_album_eo);
      holder.stateText = (TextView) view.findViewById(R.id.tv_album_etat);
      holder.pagesText = (TextView) view.findViewById(R.id.tv_album_nb_page);
      
      // Each row owns its buffers, so binds reuse them instead of building new Strings for these
      // columns. 128 is the starting size of each char array.
      holder.serieTitleBuffer = new CharArrayBuffer(128);
      holder.albumTitleBuffer = new CharArrayBuffer(128);
      holder.albumTitleBuilder = new StringBuilder();
      holder.collectionBuffer = new CharArrayBuffer(128);
      holder.pagesBuffer = new CharArrayBuffer(128);

      holder.container = (RelativeLayout) view.findViewById(R.id.ll_album_click);
      // One listener instance serves every row; the id tag set in bindView is what tells rows
      // apart.
      holder.container.setOnClickListener(clickListener);

      // bindView relies on this tag being the holder.
      view.setTag(holder);

      return view;
   }

   @Override
   public Cursor swapCursor(Cursor cursor)
   {
      // This uses the same guard and the same order as changeCursor. The superclass returns the
      // previous cursor to the caller.
      if (indexer != null)
      {
         indexer.setCursor(cursor);
      }
      return super.swapCursor(cursor);
   }
}

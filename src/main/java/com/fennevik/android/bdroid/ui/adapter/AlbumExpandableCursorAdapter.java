/*
 * Binds album rows into an expandable list in which group rows and child rows share the item_album
 * layout and one holder type. newGroupView and newChildView inflate through the superclass, then
 * pass the view to createHolder, which stores its child views and buffers in an
 * AlbumExpandableViewHolder tag. bindGroupView and bindChildView both run bindHolder for the
 * shared fields and then set the expand icon differently. Group cursors reach an AlphabetIndexer
 * through setGroupCursor and changeCursor, so fast-scroll sections are computed over groups.
 * Display toggles use the "album" preference keys and are read on every bind, and group rows can
 * also be tinted by a value from the cursor.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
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
import com.fennevik.android.bdroid.ui.able.ExpandableFragment;
import com.fennevik.android.bdroid.widget.AsyncImageView;
import com.fennevik.bdroid.net.EnumImageDirectory;

public class AlbumExpandableCursorAdapter extends ExpandableLoaderAdapter implements SectionIndexer
{
   /**
    * Passed to every cover load in bindHolder.
    */
   private final boolean animateImages;
   /**
    * bindHolder builds cover file paths with this stored context, not with the context argument of
    * the bind calls.
    */
   private final Context context;

   /**
    * Sections are a space followed by A to Z over the sort column. The indexer has no cursor until
    * setGroupCursor or changeCursor provides one.
    */
   private final AlphabetIndexer indexer;

   private final AppPreferences settings;

   private final View.OnClickListener clickListener;

   // Background Color
   private final int[] backgroundColors = new int[]{0x3000FF00, 0x30FF0000};
   /**
    * Tinting needs both this flag and the couleur_bg preference, which defaults to false. Column 8
    * then picks index 0, a green at alpha 0x30, or index 1, a red at the same alpha.
    */
   private boolean colorBackground = false;

   public AlbumExpandableCursorAdapter(Context context, boolean colorBackground, int sortColumn, boolean animateImages,
                                       ExpandableFragment listener, View.OnClickListener clickListener)
   {
      // The superclass gets the same layout, from columns and view ids for groups and for
      // children. bindGroupView and bindChildView are overridden without calling the superclass,
      // so the column indices in bindHolder decide what a row shows.
      super(context, null, R.layout.item_album, R.layout.item_album,
            new String[] { "Titre", "NumTitre", "EditeurDL",
                      "CollectionAff", "CouvAff", "Etat", "NbPages",
                      "EdO" },
            new int[] { R.id.tv_serie_titre, R.id.tv_album_titre, R.id.tv_album_editeur,
                  R.id.tv_album_collection, R.id.aiv_album_img, R.id.tv_album_etat, R.id.tv_album_nb_page,
                  R.id.iv_album_eo }, R.layout.item_album, R.layout.item_album,
            new String[] { "Titre", "NumTitre", "EditeurDL",
                              "CollectionAff", "CouvAff", "Etat", "NbPages",
                              "EdO" },
                    new int[] { R.id.tv_serie_titre, R.id.tv_album_titre,
                            R.id.tv_album_editeur, R.id.tv_album_collection, R.id.aiv_album_img,
                            R.id.tv_album_etat, R.id.tv_album_nb_page, R.id.iv_album_eo },
            listener);
      this.context = context;
      this.animateImages = animateImages;
      this.colorBackground = colorBackground;

      this.clickListener = clickListener;

      // Created only after super(...) returns. changeCursor and setGroupCursor check for null in
      // case they are reached before this point.
      indexer = new AlphabetIndexer(null, sortColumn, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");

      settings = new AppPreferences(context);
   }

   /**
    * Used for both group and child views.
    */
   private View createHolder(View view)
   {
      // Group and child views get the same holder type, so bindHolder can cast either tag.
      AlbumExpandableViewHolder holder = new AlbumExpandableViewHolder(this);
      holder.cover = (AsyncImageView) view.findViewById(R.id.aiv_album_img);
      holder.serieTitle = (TextView) view.findViewById(R.id.tv_serie_titre);
      holder.albumTitle = (TextView) view.findViewById(R.id.tv_album_titre);
      holder.publisher = (TextView) view.findViewById(R.id.tv_album_editeur);
      holder.collection = (TextView) view.findViewById(R.id.tv_album_collection);
      holder.eoIcon = (ImageView) view.findViewById(R.id.iv_album_eo);
      holder.stateText = (TextView) view.findViewById(R.id.tv_album_etat);
      holder.pagesText = (TextView) view.findViewById(R.id.tv_album_nb_page);
      
      // Each row owns these buffers, so binds copy column text into them instead of creating
      // Strings. 128 is each array's starting size.
      holder.serieTitleBuffer = new CharArrayBuffer(128);
      holder.albumTitleBuffer = new CharArrayBuffer(128);
      holder.albumTitleBuilder = new StringBuilder();
      holder.collectionBuffer = new CharArrayBuffer(128);
      holder.pagesBuffer = new CharArrayBuffer(128);
      
      holder.container = (RelativeLayout) view.findViewById(R.id.ll_album_click);
      // Every row shares this listener; the row id that bindHolder puts in the container's tag is
      // what distinguishes one row from another.
      holder.container.setOnClickListener(this.clickListener);

      // Every bind sets the expand icon's visibility, so a reused view never keeps a stale one.
      holder.expandIcon = (ImageView) view.findViewById(R.id.iv_album_click);
      
      // bindHolder casts this tag back, so a view that did not pass through createHolder would
      // fail there.
      view.setTag(holder);
      return view;
   }

   /**
    * Binds everything common to groups and children and returns the holder so each caller can set
    * the expand icon. Display toggles are read on every call.
    */
   private AlbumExpandableViewHolder bindHolder(View view, Context context, Cursor cursor)
   {
      AlbumExpandableViewHolder holder = (AlbumExpandableViewHolder) view.getTag();
      // Column 0, read as a long, is stored on the clickable container that the shared listener
      // receives.
      holder.container.setTag(cursor.getLong(0));
      
      int length;
      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_album_titre_serie_key)) {
         // Only the first sizeCopied characters of the reused data array belong to this row.
         cursor.copyStringToBuffer(1, holder.serieTitleBuffer);
         length = holder.serieTitleBuffer.sizeCopied;

         holder.serieTitle.setVisibility(View.VISIBLE);
         holder.serieTitle.setText(holder.serieTitleBuffer.data, 0, length);
      } else {
         holder.serieTitle.setVisibility(View.GONE);
      }

      // The builder is shared across binds of this row, so it is emptied before column 3 is
      // appended.
      holder.albumTitleBuilder.setLength(0);
      cursor.copyStringToBuffer(3, holder.albumTitleBuffer);
      holder.albumTitleBuilder.append(holder.albumTitleBuffer.data, 0, holder.albumTitleBuffer.sizeCopied);
      length = holder.albumTitleBuffer.sizeCopied;

      // A title beginning with "." loses its first two characters, e.g. ". Tome" is shown as
      // "Tome". Any other title is shown directly from the buffer.
      if (holder.albumTitleBuilder.length() > 0 &&holder.albumTitleBuilder.toString().startsWith("."))
      {
         holder.albumTitle.setText(holder.albumTitleBuilder.substring(2));
      }
      else
      {
         holder.albumTitle.setText(holder.albumTitleBuffer.data, 0, length);
      }

      // The publisher line shows if either the publisher toggle (column 4) or the date toggle
      // (column 9) is on.
      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_album_editeur_key) ||
          settings.getBooleanPreferenceDefaultTrue(R.string.display_album_depot_key)) {
         holder.publisher.setVisibility(View.VISIBLE);
         
         String publisher = "";
         if (settings.getBooleanPreferenceDefaultTrue(R.string.display_album_editeur_key)) {
            publisher += cursor.getString(4);
         }
         if (settings.getBooleanPreferenceDefaultTrue(R.string.display_album_depot_key)) {
            // " / " is inserted only when both parts are shown and non-empty. For example, "Foo"
            // plus a date gives "Foo / " followed by the month-year text; with the publisher
            // toggle off, only the date part remains.
            if (StringUtils.isNotEmpty(publisher) && StringUtils.isNotEmpty(cursor.getString(9)) && settings.getBooleanPreferenceDefaultTrue(R.string.display_album_editeur_key)) {
               publisher += " / ";
            }
            publisher += DateFormats.toMonthYear(cursor.getString(9));
         }
         holder.publisher.setText(publisher);
      } else {
         holder.publisher.setVisibility(View.GONE);
      }

      // Column 5 is copied even when its toggle is off. It is shown only if the toggle is on and
      // the text is non-empty.
      cursor.copyStringToBuffer(5, holder.collectionBuffer);
      length = holder.collectionBuffer.sizeCopied;

      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_album_collection_key) && length != 0)
      {
         holder.collection.setText(holder.collectionBuffer.data, 0, length);
         holder.collection.setVisibility(View.VISIBLE);
      }
      else
      {
         holder.collection.setVisibility(View.GONE);
      }

      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_album_etat_key)) {
         holder.stateText.setVisibility(View.VISIBLE);
         // Column 10 is an integer code that AlbumTable maps to the label text.
         holder.stateText.setText(AlbumTable.getConditionLabel(cursor.getInt(10)));
      } else {
         holder.stateText.setVisibility(View.GONE);
      }
      
      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_album_pages_key)) {
         // An empty page count in column 11 hides the field, as the toggle being off does.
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
      
      // Column 12 equal to exactly 1.0 gives the filled star; any other value gives the empty
      // star.
      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_album_eo_key)) {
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
      
      if (settings.getBooleanPreferenceDefaultTrue(R.string.display_album_image_key)) {
         holder.cover.setVisibility(View.VISIBLE);
         // Display Cover
         String imageName = cursor.getString(6);
         // The local file and the remote URL both derive from the image name in column 6, in the
         // cover directory.
         holder.cover.setImage(StoragePaths.getImageFile(this.context, imageName, EnumImageDirectory.COUVERTURE),
               StoragePaths.getImageUrl(imageName, EnumImageDirectory.COUVERTURE), this.animateImages);
      } else {
         holder.cover.setVisibility(View.GONE);
      }

      return holder;
   }

   @Override
   public void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild)
   {
      // Children never show the expand icon.
      AlbumExpandableViewHolder holder = bindHolder(view, context, cursor);
      // GONE rather than INVISIBLE, so child rows leave no space for the icon.
      holder.expandIcon.setVisibility(View.GONE);
   }

   @Override
   public void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded)
   {
      // Groups bind the same shared fields as children before the group-only icon and background
      // steps.
      AlbumExpandableViewHolder holder = bindHolder(view, context, cursor);

      // The icon follows the current expanded state. Whether the icon is visible at all depends
      // on the Integrale flag below.
      if (isExpanded) {
         holder.expandIcon.setImageResource(R.drawable.ic_action_collapse);
      } else {
         holder.expandIcon.setImageResource(R.drawable.ic_action_expand);
      }
      
      // The expand indicator is only shown for groups flagged as "Integrale"
      if (cursor.getInt(cursor.getColumnIndex("Integrale")) == 1) {
         holder.expandIcon.setVisibility(View.VISIBLE);
      } else {
         holder.expandIcon.setVisibility(View.GONE);
      }
      
      // Only group rows can be tinted; bindChildView sets no background.
      if (colorBackground)
      {
         if (settings.getBooleanPreference(R.string.display_album_couleur_bg_key, false)) {
            // Column 8 indexes the color array: 0 gives 0x3000FF00 and 1 gives 0x30FF0000.
            view.setBackgroundColor(backgroundColors[cursor.getInt(8)]);
         }
      }
   }

   @Override
   public void changeCursor(Cursor cursor)
   {
      // indexer is assigned only after the superclass constructor, so the null check covers a call
      // made before then.
      if (indexer != null) {
         indexer.setCursor(cursor);
      }

      // The indexer already holds the new group cursor when the superclass takes it.
      super.changeCursor(cursor);
   }

   @Override
   public int getPositionForSection(int section)
   {
      // A section past the end of the section array returns 0 without reaching the indexer. For
      // example, with 27 sections a request for section 27 gives position 0.
      if (this.indexer.getSections() != null && this.indexer.getSections().length > section) {
         return this.indexer.getPositionForSection(section);
      }
      return 0;
   }

   @Override
   public int getSectionForPosition(int position)
   {
      // Returns 0 when the indexer reports no sections; otherwise the indexer maps the group row
      // to its section.
      if (this.indexer.getSections() != null) {
         return this.indexer.getSectionForPosition(position);
      }
      return 0;
   }

   @Override
   public Object[] getSections()
   {
      // Unlike the two lookups above, this returns the indexer's result with no guard.
      return this.indexer.getSections();
   }

   @Override
   public View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent)
   {
      // The superclass inflates the child layout, and createHolder attaches the shared holder and
      // returns the same view.
      View view = super.newChildView(context, cursor, isLastChild, parent);
      return createHolder(view);
   }

   @Override
   public View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent)
   {
      View view = super.newGroupView(context, cursor, isExpanded, parent);
      // Group rows get the same holder as children, so bindHolder can serve both.
      return createHolder(view);
   }

   @Override
   public void setGroupCursor(Cursor cursor)
   {
      // Only group cursors reach the indexer, so child rows never affect section positions.
      if (indexer != null) {
         indexer.setCursor(cursor);
      }
      
      super.setGroupCursor(cursor);
   }
}

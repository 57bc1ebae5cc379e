/*
 * Binds para-BD item rows from a cursor into list rows and supplies alphabetical fast-scroll
 * sections. newView inflates the row and stores its views and two title buffers in a
 * ParaBdViewHolder. bindView fills each field by column index and shows or hides it according to
 * display preferences, which it reads on every bind. changeCursor and swapCursor point the
 * AlphabetIndexer at each new cursor before the base adapter takes it.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.data.DateFormats;
import com.fennevik.android.bdroid.data.table.ParaBdTable;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.widget.AsyncImageView;
import com.fennevik.bdroid.net.EnumImageDirectory;

public class ParaBdCursorAdapter extends SimpleCursorAdapter
        implements SectionIndexer
{
    private final AlphabetIndexer sectionIndexer;
    private final AppPreferences settings;
    private final boolean animateImages;

    public ParaBdCursorAdapter(Context context, boolean animateImages) {
        // The from/to mapping only satisfies the base constructor, since bindView is overridden
        // and sets every view itself.
        super(
                context,
                R.layout.item_parabd,
                null,
                new String[] {
                        "Titre",
                        "TitreA",
                        "EditeurDL",
                        "TypeObjet",
                        "CategorieObjet",
                        "Matiere",
                        "Image",
                }, new int[] {
                R.id.tv_serie_titre,
                R.id.tv_parabd_type,
                R.id.tv_parabd_editeur,
                R.id.tv_parabd_type,
                R.id.tv_parabd_categorie,
                R.id.tv_parabd_matiere,
                R.id.aiv_parabd_img,
        }, 0
        );

        this.animateImages = animateImages;
        // Sections come from column 1, the series-title column that bindView reads; the first
        // section is a space, followed by A to Z.
        this.sectionIndexer = new AlphabetIndexer(null, 1, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        this.settings = new AppPreferences(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ParaBdViewHolder holder = (ParaBdViewHolder) view.getTag();

        // Preferences are read on each bind, so a changed setting shows on the next rebind.
        boolean showSerieTitle = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_parabd_titre_serie_key);
        int length;
        if (showSerieTitle) {
            holder.serieTitle.setVisibility(View.VISIBLE);
            // Column 1 is copied into the holder's buffer and shown from its char array, so no
            // String is allocated per bind.
            cursor.copyStringToBuffer(1, holder.serieTitleBuffer);
            length = holder.serieTitleBuffer.sizeCopied;
            holder.serieTitle.setText(holder.serieTitleBuffer.data, 0, length);
        } else {
            holder.serieTitle.setVisibility(View.GONE);
        }
        // The item title from column 2 is shown whatever the preferences say.
        cursor.copyStringToBuffer(2, holder.titleBuffer);
        length = holder.titleBuffer.sizeCopied;
        holder.title.setText(holder.titleBuffer.data, 0, length);

        boolean showPublisher = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_parabd_editeur_key);
        boolean showPublisherDate = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_parabd_date_key);
        if ((showPublisher) || (showPublisherDate)) {
            holder.publisher.setVisibility(View.VISIBLE);
            String pub = "";
            if (showPublisher) {
                pub = pub + cursor.getString(3);
            }
            if (showPublisherDate) {
                // The " / " separator appears only when the publisher flag is on, the publisher
                // text is non-empty and the raw date in column 8 is non-empty. With publisher P
                // and a date converted to M, the text is "P / M".
                if ((StringUtils.isNotEmpty(pub)) && (StringUtils.isNotEmpty(cursor.getString(8))) && (showPublisher))
                {
                    pub = pub + " / ";
                }
                pub = pub + DateFormats.toMonthYear(cursor.getString(8));
            }
            holder.publisher.setText(pub);
        } else {
            holder.publisher.setVisibility(View.GONE);
        }

        boolean showType = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_parabd_type_key);
        if (showType) {
            holder.type.setVisibility(View.VISIBLE);
            // The type label is looked up from the integer in column 4.
            holder.type.setText(ParaBdTable.getSupportLabel(cursor.getInt(4)));
         }
         else {
            holder.type.setVisibility(View.GONE);
        }

        boolean showMatiere = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_parabd_matiere_key);
        if (showMatiere) {
            holder.matiere.setVisibility(View.VISIBLE);
            holder.matiere.setText(cursor.getString(6));
        } else {
            holder.matiere.setVisibility(View.GONE);
        }

        boolean showCategory = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_parabd_categorie_key);
        if (showCategory) {
            holder.category.setVisibility(View.VISIBLE);
            // The category label depends on two columns: the type in column 4 and the category in
            // column 5.
            holder.category.setText(ParaBdTable.getParamLabel(cursor.getInt(4), cursor.getInt(5)));
        } else {
            holder.category.setVisibility(View.GONE);
        }

        boolean showImage = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_parabd_image_key);
        if (showImage) {
            holder.image.setVisibility(View.VISIBLE);
            String imageName = cursor.getString(7);
            // The image name in column 7 is resolved into both a local file and a URL in the
            // para-BD directory.
            holder.image.setImage(StoragePaths.getImageFile(context, imageName, EnumImageDirectory.PARA_BD), StoragePaths.getImageUrl(imageName, EnumImageDirectory.PARA_BD), this.animateImages);
        } else {
            holder.image.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // The indexer is updated before the base adapter takes the cursor. A final field reads
        // null only before the constructor assigns it, and the check covers that case.
        if (this.sectionIndexer != null) {
            this.sectionIndexer.setCursor(cursor);
        }
        super.changeCursor(cursor);
    }

    @Override
    public int getPositionForSection(int section) {
        return this.sectionIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return this.sectionIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return this.sectionIndexer.getSections();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);

        // Views are found once per inflated row, and both 128-character buffers are reused by
        // every bind of this row.
        ParaBdViewHolder holder = new ParaBdViewHolder();
        holder.image = ((AsyncImageView)view.findViewById(R.id.aiv_parabd_img));
        holder.serieTitle = ((TextView)view.findViewById(R.id.tv_serie_titre));
        holder.title = ((TextView)view.findViewById(R.id.tv_parabd_titre));
        holder.publisher = ((TextView)view.findViewById(R.id.tv_parabd_editeur));
        holder.category = ((TextView)view.findViewById(R.id.tv_parabd_categorie));
        holder.type = ((TextView)view.findViewById(R.id.tv_parabd_type));
        holder.matiere = ((TextView)view.findViewById(R.id.tv_parabd_matiere));
        holder.serieTitleBuffer = new CharArrayBuffer(128);
        holder.titleBuffer = new CharArrayBuffer(128);
        view.setTag(holder);
        return view;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        if (this.sectionIndexer != null) {
            this.sectionIndexer.setCursor(cursor);
        }
        return super.swapCursor(cursor);
    }
}

/*
 * Binds author rows from a cursor into list items and supplies alphabetical fast-scroll sections.
 * newView inflates the row and stores its child views in an AuthorViewHolder kept as the view tag.
 * bindView reads that holder back and fills or hides each field, following display preferences
 * that it reads again on every bind. changeCursor and swapCursor give each new cursor to the
 * AlphabetIndexer before the base adapter takes it, so the section methods answer for the rows
 * currently shown.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.content.Context;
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
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.widget.AsyncImageView;
import com.fennevik.bdroid.net.EnumImageDirectory;

public class AuthorCursorAdapter extends SimpleCursorAdapter
        implements SectionIndexer {
    /**
     * Builds sections from cursor column 1, the same column bindView reads as the last name; the
     * first section is a space, followed by A to Z.
     */
    private final AlphabetIndexer sectionIndexer;
    private final AppPreferences settings;
    /**
     * Passed to every image load to choose whether a loaded photo is shown with animation.
     */
    private final boolean animateImages;

    public AuthorCursorAdapter(Context context, boolean animateImages) {
        // The base constructor needs a from/to mapping, but bindView is overridden without calling
        // super and sets every view itself by column index.
        super(
                context,
                R.layout.item_auteur,
                null,
                new String[] {
                        "Nom",
                        "DateNaissance",
                        "Pays",
                        "Surnom",
                }, new int[] {
                R.id.tv_auteur_nom,
                R.id.tv_auteur_dateen,
                R.id.tv_auteur_pays,
                R.id.aiv_auteur_img,
        }, 0
        );

        this.animateImages = animateImages;
        // Created without a cursor; changeCursor or swapCursor supplies one later.
        this.sectionIndexer = new AlphabetIndexer(null, 1, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        this.settings = new AppPreferences(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // newView attached this holder, so every view this adapter inflated carries one.
        AuthorViewHolder holder = (AuthorViewHolder) view.getTag();

        // Preferences are read on each bind, so a changed setting shows on the next rebind without
        // recreating the adapter.
        boolean showLastName = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_auteur_nom_key);
        boolean showFirstName = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_auteur_prenom_key);
        boolean showNickName = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_auteur_pseudo_key);
        if ((showLastName) || (showFirstName) || (showNickName))
        {
            String firstName = null;
            String lastName = null;
            String nickName = null;

            if (showFirstName) {
                firstName = cursor.getString(5);
            }
            if (showLastName) {
                lastName = cursor.getString(1);
            }
            if (showNickName) {
                nickName = cursor.getString(6);
            }

            // A recycled row must have its visibility set again on every bind.
            holder.name.setVisibility(View.VISIBLE);
            // The ", " separator depends only on the last-name flag and the angle brackets only
            // on the name flags; a null column adds nothing. For example "Jean", "Dupont" and "JD"
            // give "Jean, Dupont aka <JD>".
            holder.name.setText((lastName != null ? lastName.trim() : "") + (firstName != null ? ((showLastName ? ", " : "") + firstName.trim()) : "") + (nickName != null ? (((showLastName) || (showFirstName) ? " aka <" : "") + nickName.trim() + ((showLastName) || (showFirstName) ? ">" : "")) : ""));
        } else {
            holder.name.setVisibility(View.GONE);
        }

        boolean showBirthDate = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_auteur_date_naissance_key);
        boolean showDeathDate = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_auteur_date_deces_key);
        if ((showDeathDate) || (showBirthDate))
        {
            String birthDate = null;
            String deathDate = null;
            if (showBirthDate) {
                birthDate = DateFormats.toFrenchDate(cursor.getString(2));
            }
            if (showDeathDate) {
                deathDate = DateFormats.toFrenchDate(cursor.getString(7));
            }

            holder.birthDeath.setVisibility(View.VISIBLE);
            // The space before the death part depends only on the birth-date flag, and an empty or
            // null converted date drops its own part. With both flags on and converted dates B and
            // D, the text is "né le B décédé le D".
            holder.birthDeath.setText(((birthDate != null) && (birthDate.trim().length() > 0) ? "né le " + birthDate : "") + ((deathDate != null) && (deathDate.trim().length() > 0) ? (showBirthDate ? " " : "") + "décédé le " + deathDate : ""));
        } else {
            holder.birthDeath.setVisibility(View.GONE);
        }

        boolean showCountry = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_auteur_pays_key);
        if (showCountry) {
            holder.country.setVisibility(View.VISIBLE);
            holder.country.setText(cursor.getString(3));
        } else {
            holder.country.setVisibility(View.GONE);
        }

        boolean showRoles = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_auteur_roles_key);
        if (showRoles) {
            holder.roles.setVisibility(View.VISIBLE);
            // The builder belongs to a recycled row and still holds the previous row's roles, so
            // it is emptied first.
            holder.rolesBuilder.setLength(0);
            int dessin = cursor.getInt(9);
            int scenario = cursor.getInt(10);
            int couleurs = cursor.getInt(11);
            // Each role column equal to 1 adds its label, and labels are joined by newlines. With
            // columns 9 and 11 set the text is "Dessin\nCouleurs"; with none set the view stays
            // visible but empty.
            if (dessin == 1) {
                holder.rolesBuilder.append("Dessin");
            }
            if (scenario == 1) {
                holder.rolesBuilder.append(holder.rolesBuilder.length() > 0 ? "\n" : "").append("Scénario");
            }
            if (couleurs == 1) {
                holder.rolesBuilder.append(holder.rolesBuilder.length() > 0 ? "\n" : "").append("Couleurs");
            }
            holder.roles.setText(holder.rolesBuilder);
        } else {
            holder.roles.setVisibility(View.GONE);
        }

        boolean showImage = this.settings.getBooleanPreferenceDefaultTrue(R.string.display_auteur_image_key);
        if (showImage) {
            holder.image.setVisibility(View.VISIBLE);
            String imageName = cursor.getString(4);
            // One image name is resolved into both a local file in the photo directory and a URL
            // for the same directory, and the view receives both.
            holder.image.setImage(StoragePaths.getImageFile(context, imageName, EnumImageDirectory.PHOTO), StoragePaths.getImageUrl(imageName, EnumImageDirectory.PHOTO), this.animateImages);
        } else {
            holder.image.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // The indexer is updated before the base adapter takes the cursor, so sections match the
        // new rows. A final field reads null only before the constructor assigns it, and the check
        // covers that case.
        if (this.sectionIndexer != null) {
            this.sectionIndexer.setCursor(cursor);
        }
        super.changeCursor(cursor);
    }

    @Override
    public int getPositionForSection(int section) {
        // Each section method delegates to the indexer, which works on whatever cursor was last
        // set through changeCursor or swapCursor.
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

        // Child views are looked up once per inflated row and reused on every later bind of that
        // view.
        AuthorViewHolder holder = new AuthorViewHolder();
        holder.image = ((AsyncImageView)view.findViewById(R.id.aiv_auteur_img));
        holder.name = ((TextView)view.findViewById(R.id.tv_auteur_nom));
        holder.birthDeath = ((TextView)view.findViewById(R.id.tv_auteur_dateen));
        holder.country = ((TextView)view.findViewById(R.id.tv_auteur_pays));
        holder.roles = ((TextView)view.findViewById(R.id.tv_auteur_roles));
        // One builder per row, reused by bindView for the roles text.
        holder.rolesBuilder = new StringBuilder();
        view.setTag(holder);
        return view;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Same ordering as changeCursor: the indexer sees the new cursor before the base adapter
        // returns the old one.
        if (this.sectionIndexer != null) {
            this.sectionIndexer.setCursor(cursor);
        }
        return super.swapCursor(cursor);
    }
}

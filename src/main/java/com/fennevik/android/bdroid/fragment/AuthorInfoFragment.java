/*
 * Shows one author's details from a single CursorLoader. onActivityCreated checks the arguments
 * and starts the loader, and onCreateLoader picks the URI. onLoadFinished hands the cursor to
 * bindAuthor, which fills the name, dates, country, roles, photo, comment and link rows.
 * onCreateView must run first: it captures the two link text views and wires the click listeners,
 * and bindAuthor and the open methods read those fields. The image path list is rebuilt on every
 * bind and read by openImages, so a photo click sends what the last bind found on disk.
 */
package com.fennevik.android.bdroid.fragment;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.DateFormats;
import com.fennevik.android.bdroid.data.table.AuthorTable;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.ui.able.BaseDetailFragment;
import com.fennevik.android.bdroid.ui.able.IAction.EnumAction;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.widget.AsyncImageView;
import com.fennevik.bdroid.net.EnumImageDirectory;

import java.io.File;
import java.util.ArrayList;

public class AuthorInfoFragment extends BaseDetailFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Set only when the layout has the web link row; otherwise it stays null, and every use checks
     * for that.
     */
    private TextView webLinkText;
    private TextView belLinkText;
    /**
     * Holds at most one path, the local photo file, and is cleared and refilled on each bind.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();

    public String getAuthorId() {
        // Null when no "_id" argument was passed, which onActivityCreated accepts only if a "uri"
        // argument is present.
        return getArguments().getString("_id");
    }

    /**
     * Called for every load result. A null or empty cursor leaves the views untouched but still
     * reveals the content.
     */
    public void bindAuthor(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String nom = cursor.getString(cursor.getColumnIndex("Nom"));
                String prenom = cursor.getString(cursor.getColumnIndex("Prenom"));
                String pseudo = cursor.getString(cursor.getColumnIndex("Pseudo"));
                String dateNaissanceString = cursor.getString(cursor.getColumnIndex("DateNaissance"));
                final String dateNaissance = DateFormats.toFrenchDate(dateNaissanceString);
                String dateDecesString = cursor.getString(cursor.getColumnIndex("DateDeces"));
                final String dateDeces = DateFormats.toFrenchDate(dateDecesString);
                String surnom = cursor.getString(cursor.getColumnIndex("Surnom"));
                String pays = cursor.getString(cursor.getColumnIndex("Pays"));
                String commentaire = cursor.getString(cursor.getColumnIndex("Commentaire"));
                int dessin = cursor.getInt(cursor.getColumnIndex("Dessin"));
                int scenario = cursor.getInt(cursor.getColumnIndex("Scenario"));
                int couleur = cursor.getInt(cursor.getColumnIndex("Couleur"));
                String webId = cursor.getString(cursor.getColumnIndex("Internet"));
                String bedethequeLink;

                // Pseudo first, otherwise "Nom Prenom"
                String displayName = "";
                // Example: pseudo " Lou " gives "Lou". With no pseudo, nom "Martin" and prenom
                // "Paul" give "Martin Paul". With neither name the display name stays empty.
                if (StringUtils.isNotEmpty(pseudo)) {
                    displayName = pseudo.trim();
                } else if (StringUtils.isNotEmpty(nom)) {
                    displayName = nom.trim();
                    if (StringUtils.isNotEmpty(prenom)) {
                        displayName += " " + prenom.trim();
                    }
                }
                // The link is built from the IdBEL column together with the display name computed
                // above.
                bedethequeLink = StringUtils.buildBelUrl(cursor.getString(cursor.getColumnIndex("IdBEL")), displayName);
                // titleCallback is inherited and may be absent. The title uses the "Nom, Prenom"
                // form, e.g. "Martin, Paul", and drops the comma part when prenom is null or
                // blank.
                if (titleCallback != null) {
                    titleCallback.onItemValueChanged(
                            nom + (prenom != null && prenom.trim().length() > 0 ? ", " + prenom : ""), 0, this);
                }
                File imageFile = StoragePaths.getImageFile(getActivity(), surnom, EnumImageDirectory.PHOTO);

                // Cleared first so a rebind never keeps a path from an earlier cursor. Only a file
                // that exists on disk is offered to the image viewer.
                imagePaths.clear();
                if (imageFile != null && imageFile.exists())
                    imagePaths.add(imageFile.getPath());

                ((AsyncImageView) getActivity().findViewById(R.id.aiv_auteur_info_img)).setImage(
                        imageFile, StoragePaths.getImageUrl(surnom, EnumImageDirectory.PHOTO), false);
                ((TextView) getActivity().findViewById(R.id.tv_auteur_info_nom)).setText(nom + (prenom != null && prenom.trim().length() > 0 ? ", " + prenom : ""));
                ((TextView) getActivity().findViewById(R.id.tv_auteur_info_pseudo)).setText(pseudo);
                ((TextView) getActivity().findViewById(R.id.tv_auteur_info_date_naissance)).setText(dateNaissance);
                ((TextView) getActivity().findViewById(R.id.tv_auteur_info_date_deces)).setText(dateDeces);
                ((TextView) getActivity().findViewById(R.id.tv_auteur_info_pays)).setText(pays);

                // Each role equal to 1 adds one line: Dessin 1, Scenario 0 and Couleur 1 give
                // "Dessin\nCouleurs". With no roles the text is empty.
                StringBuilder roles = new StringBuilder("");
                if (dessin == 1) {
                    roles.append("Dessin");
                }
                if (scenario == 1) {
                    roles.append(roles.length() > 0 ? "\n" : "").append("Scénario");
                }
                if (couleur == 1) {
                    roles.append(roles.length() > 0 ? "\n" : "").append("Couleurs");
                }
                ((TextView) getActivity().findViewById(R.id.tv_auteur_info_roles)).setText(roles.toString());

                // Records whether either link row ends up visible, which decides the link header
                // image below.
                boolean hasLink = false;
                LinearLayout webRow = (LinearLayout) getActivity().findViewById(R.id.gotoweb_auteur);
                // The row is shown only when its text view was found in onCreateView and the
                // column is non-empty. Otherwise the row is hidden if it exists.
                if (webLinkText != null && StringUtils.isNotEmpty(webId)) {
                    webRow.setVisibility(View.VISIBLE);
                    webLinkText.setText(webId);
                    hasLink = true;
                } else if (webRow != null) {
                    webRow.setVisibility(View.GONE);
                }
                LinearLayout belRow = (LinearLayout) getActivity().findViewById(R.id.gotobel_auteur);
                // Same rule for the reference-site row, keyed on the built link instead of a
                // column.
                if (belLinkText != null && StringUtils.isNotEmpty(bedethequeLink)) {
                    belRow.setVisibility(View.VISIBLE);
                    belLinkText.setText(bedethequeLink);
                    hasLink = true;
                } else if (belRow != null) {
                    belRow.setVisibility(View.GONE);
                }
                ImageView idTopImageLink = ((ImageView) getActivity().findViewById(R.id.id_top_lien_auteur));
                // The header image is visible when at least one link row is shown, and hidden when
                // neither is.
                if (idTopImageLink != null) {
                    if (hasLink) {
                        idTopImageLink.setVisibility(View.VISIBLE);
                    } else {
                        idTopImageLink.setVisibility(View.GONE);
                    }
                }
                ((TextView) getActivity().findViewById(R.id.tv_auteur_info_resume)).setText(commentaire);
            }
        }
        // Runs even for a null or empty cursor; the animation is used only once the fragment is
        // resumed.
        if (isResumed()) {
            setShown(true);
        } else {
            setShownNoAnimation(true);
        }

    }

    /**
     * Sends the author id, the AUTEUR ordinal as the type, and the path list to the IMAGES action.
     * Does nothing without an action listener.
     */
    protected void openImages() {
        if (actionListener != null) {
            Bundle inputBundle = new Bundle();
            inputBundle.putString("_id", getAuthorId());
            inputBundle.putInt("type", EnumAction.AUTEUR.ordinal());
            inputBundle.putStringArrayList("listString", imagePaths);
            actionListener.performAction(EnumAction.IMAGES, inputBundle);
        }
    }

    protected void openBelLink() {
        // The URL is the text bindAuthor last set in the row.
        if (belLinkText != null && belLinkText.getText() != null) {
            if (actionListener != null) {
                Bundle inputBundle = new Bundle();
                inputBundle.putString("url", belLinkText.getText().toString());
                actionListener.performAction(EnumAction.LIEN, inputBundle);
            }
        }
    }

    protected void openWebLink() {
        // Same pattern as openBelLink, but reads the web row's text.
        if (webLinkText != null && webLinkText.getText() != null) {
            if (actionListener != null) {
                Bundle inputBundle = new Bundle();
                inputBundle.putString("url", webLinkText.getText().toString());
                actionListener.performAction(EnumAction.LIEN, inputBundle);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an author id or a uri the hosting activity is asked to finish, and nothing
        // loads.
        if (((getAuthorId() == null) || (getAuthorId().length() == 0)) && !getArguments().containsKey("uri")) {
            getActivity().finish();
            return;
        }
        setHasOptionsMenu(true);
        setShown(false);
        // The arguments are passed as the loader bundle, so onCreateLoader sees the same "uri" key
        // that was checked above.
        getLoaderManager().initLoader(20, getArguments(), this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The bundle is the arguments given to initLoader, so checking it and reading
        // getArguments() look at the same data.
        Uri uri = bundle.containsKey("uri") ? (Uri) getArguments().get("uri") : null;
        if (uri == null) {
            // Without a uri the id must parse as a long, or Long.valueOf throws
            // NumberFormatException. Example: "_id" "17" gives the author table URI ending in /17.
            uri = ContentUris.withAppendedId(AuthorTable.CONTENT_URI, Long.valueOf(getAuthorId()));
        }
        // A null projection, selection and sort order take the provider's defaults; bindAuthor
        // then reads the columns by name.
        return new CursorLoader(getActivity(), uri, null, null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.item_view_auteur_info, viewGroup, false);

        // Each optional view is looked up in the inflated layout and wired only if present, which
        // is why the link text fields can remain null.
        View clickable = view.findViewById(R.id.gotoweb_auteur);
        if (clickable != null) {
            webLinkText = (TextView) view.findViewById(R.id.gotoweb_auteur_text);
            clickable.setOnClickListener(new AuthorWebLinkListener(this));
        }
        clickable = view.findViewById(R.id.gotobel_auteur);
        if (clickable != null) {
            belLinkText = (TextView) view.findViewById(R.id.gotobel_auteur_text);
            clickable.setOnClickListener(new AuthorBelLinkListener(this));
        }
        clickable = view.findViewById(R.id.aiv_auteur_info_img);
        if (clickable != null) {
            clickable.setOnClickListener(new AuthorImagesListener(this));
        }
        return view;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        bindAuthor(loader, cursor);
    }

    /**
     * Nothing is released on reset, and the views keep the last bound values.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

}

/*
 * Shows one para-BD item in detail. onActivityCreated checks that an "_id" or "uri" argument
 * exists, hides the content and starts loader 18. onCreateLoader then queries that single item,
 * and onLoadFinished hands the cursor to bindInfo, which fills the views and reveals them.
 * onCreateView wires the two images and the author and series rows to listeners that call back
 * into openImages and notifyAction. imagePaths is state shared by bindInfo, which fills it, and
 * openImages, which sends it, so an image tap carries paths only after a row has been bound.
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
import android.widget.TextView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.table.ParaBdTable;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.ui.able.BaseDetailFragment;
import com.fennevik.android.bdroid.ui.able.IAction;
import com.fennevik.android.bdroid.ui.bundle.IdentifiedItem;
import com.fennevik.android.bdroid.ui.bundle.TaggedItem;
import com.fennevik.android.bdroid.widget.AsyncImageView;
import com.fennevik.bdroid.net.EnumImageDirectory;

import java.io.File;
import java.util.ArrayList;

public class ParabdInfoFragment extends BaseDetailFragment implements LoaderManager.LoaderCallbacks {
    /**
     * Holds the local paths of the item's images that exist on disk, image 1 before image 2. Each
     * bindInfo that finds a row refills it.
     */
    private final ArrayList imagePaths = new ArrayList();

    public String getItemId() {
        // Needs the arguments bundle to be set. It returns null when no "_id" was passed, which is
        // the case onActivityCreated checks for.
        return getArguments().getString("_id");
    }

    protected void openImages(int photoIndex) {
        // With no action listener the tap is dropped. Otherwise it sends the IMAGES action with
        // the item id, the PARABD ordinal under "type", and the current list of image paths.
        if (actionListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("_id", getItemId());
            bundle.putInt("type", IAction.EnumAction.PARABD.ordinal());
            bundle.putStringArrayList("listString", imagePaths);
            actionListener.performAction(IAction.EnumAction.IMAGES, bundle);
        }
    }

    /**
     * Reads only the first row of the cursor. On a null or empty cursor no view is touched and
     * imagePaths keeps its old content, but the content is still revealed at the end.
     */
    public void bindInfo(Loader loader, Cursor cursor) {
        String auteur = null;
        String img1 = null;
        String img2 = null;
        String nom = null;
        String prenom = null;
        String descriptif = null;
        String titre = null;
        String editeur = null;
        String fabricant = null;
        String matiere = null;
        String commentaire = null;
        String serie = null;
        // These defaults are what remain when no row is read.
        int idAuteur = 0;
        int idSerie = 0;
        int type = 0;
        int categorie = 0;
        int aspect = 0;
        int etat = 0;
        int largeur = 0;
        int hauteur = 0;
        int profondeur = 0;
        if (cursor != null && cursor.moveToFirst()) {
            
            img1 = cursor.getString(cursor.getColumnIndex("Image1"));
            img2 = cursor.getString(cursor.getColumnIndex("Image2"));
            nom = cursor.getString(cursor.getColumnIndex("Nom"));
            idAuteur = cursor.getInt(cursor.getColumnIndex("IdAuteur"));
            idSerie = cursor.getInt(cursor.getColumnIndex("IdSerie"));
            prenom = cursor.getString(cursor.getColumnIndex("Prenom"));
            descriptif = cursor.getString(cursor.getColumnIndex("Descriptif"));
            titre = cursor.getString(cursor.getColumnIndex("Titre"));
            type = cursor.getInt(cursor.getColumnIndex("TypeObjet"));
            categorie = cursor.getInt(cursor.getColumnIndex("CategorieObjet"));
            editeur = cursor.getString(cursor.getColumnIndex("Editeur"));
            fabricant = cursor.getString(cursor.getColumnIndex("Fabricant"));
            matiere = cursor.getString(cursor.getColumnIndex("Matiere"));
            commentaire = cursor.getString(cursor.getColumnIndex("Commentaire"));
            largeur = cursor.getInt(cursor.getColumnIndex("Largeur"));
            hauteur = cursor.getInt(cursor.getColumnIndex("Hauteur"));
            profondeur = cursor.getInt(cursor.getColumnIndex("Profondeur"));
            aspect = cursor.getInt(cursor.getColumnIndex("Aspect"));
            etat = cursor.getInt(cursor.getColumnIndex("Etat"));
            
            // StoragePaths resolves each image name to a local file, and only files that exist are
            // listed. If image 1 is missing on disk but image 2 is present, image 2's path sits at
            // index 0.
            File imgfile1 = StoragePaths.getImageFile(getActivity(), img1, EnumImageDirectory.PARA_BD);
            // Clearing first keeps a reload from adding the same paths a second time.
            imagePaths.clear();
            if (imgfile1 != null && imgfile1.exists()) {
                imagePaths.add(imgfile1.getPath());
            }
            
            File imgfile2 = StoragePaths.getImageFile(getActivity(), img2, EnumImageDirectory.PARA_BD);
            if (imgfile2 != null && imgfile2.exists()) {
                imagePaths.add(imgfile2.getPath());
            }
            
            // Affichage des images
            AsyncImageView imageView1 = (AsyncImageView) getActivity().findViewById(R.id.aiv_parabd_info_img1);
            // The first image view is always given both the local file and a download URL. The
            // second is set only when the row names a second image.
            imageView1.setImage(imgfile1, StoragePaths.getImageUrl(img1, EnumImageDirectory.PARA_BD), false);

            // Affichage de la bonne image
            AsyncImageView imageView2 = (AsyncImageView) getActivity().findViewById(R.id.aiv_parabd_info_img2);
            if (StringUtils.isNotEmpty(img2)) {
                imageView2.setImage(imgfile2, StoragePaths.getImageUrl(img2, EnumImageDirectory.PARA_BD),
                        true);
                // A GONE view takes up no space in the layout.
                imageView2.setVisibility(View.VISIBLE);
            } else {
                // With no second image name the view is hidden rather than left as an empty frame.
                imageView2.setVisibility(View.GONE);
            }
            // set title.
            if (titleCallback != null) {
                // The host's title becomes the item's Descriptif, the same text shown in the title
                // view below.
                titleCallback.onItemValueChanged(descriptif, 0, this);
            }
            // description
            ((TextView) getActivity().findViewById(R.id.tv_parabd_info_titre)).setText(descriptif);
            // series
            serie = titre;
            TextView serieView = (TextView) getActivity().findViewById(R.id.tv_parabd_info_serie);
            serieView.setText(serie);
            // The tag pairs the series id with its title for the listener on this row.
            serieView.setTag(new IdentifiedItem(idSerie, serie));
            // type
            ((TextView) getActivity().findViewById(R.id.tv_parabd_info_type)).setText(ParaBdTable
                    .getSupportLabel(type));
            // categorie
            ((TextView) getActivity().findViewById(R.id.tv_parabd_info_categorie)).setText(
                    ParaBdTable.getParamLabel(type, categorie));
            // Aspet
            ((TextView) getActivity().findViewById(R.id.tv_parabd_info_aspect)).setText(ParaBdTable
                    .getColorLabel(aspect));
            // Etat
            ((TextView) getActivity().findViewById(R.id.tv_parabd_info_etat)).setText(ParaBdTable
                    .getConditionLabel(etat));

            // Editeur
            TextView editeurView = (TextView) getActivity().findViewById(R.id.tv_parabd_info_editeur);
            TextView editeurNameView = (TextView) getActivity().findViewById(R.id.tv_parabd_info_editeur_name);
            // Label and value are shown or hidden together, so an empty publisher leaves no label
            // alone on screen. The manufacturer and material rows below follow the same rule.
            if (StringUtils.isNotEmpty(editeur)) {
                editeurNameView.setVisibility(View.VISIBLE);
                editeurView.setVisibility(View.VISIBLE);
                editeurView.setText(editeur);
            } else {
                editeurNameView.setVisibility(View.GONE);
                editeurView.setVisibility(View.GONE);
            }

            
            // Auteur
            
            auteur = nom;
            // Appends ", " and the first name only when the first name is not blank. Nom "Dupont"
            // with Prenom "Jean" gives "Dupont, Jean", while Prenom "  " gives just "Dupont".
            auteur = auteur + ((prenom == null || prenom.trim().length() <= 0) ? "" : ", " + prenom);
            TextView authorView = (TextView) getActivity().findViewById(R.id.tv_parabd_info_auteur);
            authorView.setText(auteur);
            // The tag holds the author id and the name as displayed. InfoAuthorClickListener
            // passes this tag to notifyAction when the row is tapped.
            authorView.setTag(new TaggedItem(idAuteur, null, authorView.getText().toString(), -1));

            // Fabricant
            TextView fabricantView = (TextView) getActivity().findViewById(R.id.tv_parabd_info_fabricant);
            TextView fabricantNameView = (TextView) getActivity().findViewById(R.id.tv_parabd_info_fabricant_name);
            if (StringUtils.isNotEmpty(fabricant)) {
                fabricantNameView.setVisibility(View.VISIBLE);
                fabricantView.setVisibility(View.VISIBLE);
                fabricantView.setText(fabricant);
            } else {
                fabricantNameView.setVisibility(View.GONE);
                fabricantView.setVisibility(View.GONE);
            }

            // Matiere
            TextView matiereView = (TextView) getActivity().findViewById(R.id.tv_parabd_info_matiere);
            TextView matiereNameView = (TextView) getActivity().findViewById(R.id.tv_parabd_info_matiere_name);

            if (StringUtils.isNotEmpty(matiere)) {
                matiereNameView.setVisibility(View.VISIBLE);
                matiereView.setVisibility(View.VISIBLE);
                matiereView.setText(matiere);
            } else {
                matiereNameView.setVisibility(View.GONE);
                matiereView.setVisibility(View.GONE);
            }

            // Dimensions
            ((TextView) getActivity().findViewById(R.id.tv_parabd_info_dimension)).setText(hauteur + "x" + largeur
                    + "x" + profondeur);

            // commentaire
            ((TextView) getActivity().findViewById(R.id.tv_parabd_info_com)).setText(commentaire);
        }
        // A resumed fragment reveals its content with an animation. Otherwise the content is
        // switched to shown without one.
        if (isResumed()) {
            setShown(true);
        } else {
            setShownNoAnimation(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle aSavedInstanceState) {
        super.onActivityCreated(aSavedInstanceState);

        // Check if arguments passed to us include an id or a uri. If they don't,
        // close the activity and load nothing.
        if ((getItemId() == null || getItemId().length() == 0) && !getArguments().containsKey("uri")) {
            // Without an id or a uri there is nothing to load, so the host activity is closed and
            // no loader is started.
            getActivity().finish();
            return;
        }

        setHasOptionsMenu(true);
        // Keeps the content hidden until bindInfo reveals it when data arrives.
        setShown(false);

        // Uses the fixed loader id 18, and the fragment's own arguments become the bundle given to
        // onCreateLoader.
        getLoaderManager().initLoader(18,
                getArguments(), this);

    }

    @Override
    public Loader onCreateLoader(int loaderId, Bundle bundle) {
        // A "uri" argument takes precedence over the id.
        Uri uri = bundle.containsKey("uri") ? (Uri) getArguments().get(
                "uri") : null;

        if (uri == null) {
            // The id is appended to the para-BD content URI, so "_id" "42" gives that URI ending
            // in /42. The id must parse as a long, or Long.valueOf throws NumberFormatException.
            uri = ContentUris.withAppendedId(ParaBdTable.CONTENT_URI,
                    Long.valueOf(getItemId()).longValue());
        }

        // The para-BD's own columns and only the joined ones that bindInfo reads, so that each
        // name it looks up stands once (the three tables each have a Commentaire column).
        return new CursorLoader(getActivity(), uri,
                new String[] { "PARABD.*", "SERIES.Titre", "AUTEURS.Nom", "AUTEURS.Prenom" },
                null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        View view = aInflater.inflate(R.layout.item_view_parabd_info, aContainer, false);

        // ImageOne
        View imageOneView = view.findViewById(R.id.aiv_parabd_info_img1);
        // Each view is null-checked, so a layout without one of these views still inflates, and
        // that view simply gets no listener.
        if (imageOneView != null) {
            imageOneView.setOnClickListener(new InfoImageOneClickListener(this));
        }

        // ImageTwo
        View imageTwoView = view.findViewById(R.id.aiv_parabd_info_img2);
        if (imageTwoView != null) {
            imageTwoView.setOnClickListener(new InfoImageTwoClickListener(this));
        }

        // Auteur
        View authorRowView = view.findViewById(R.id.tv_parabd_info_auteur);
        if (authorRowView != null) {
            authorRowView.setOnClickListener(new InfoAuthorClickListener(this));
        }

        // Serie
        View serieRowView = view.findViewById(R.id.tv_parabd_info_serie);
        if (serieRowView != null) {
            serieRowView.setOnClickListener(new SerieClickListener(this));
        }

        return view;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The data is the Cursor produced by the CursorLoader built in onCreateLoader.
        bindInfo(loader, (Cursor) data);
    }

    /**
     * There is nothing to release, because bindInfo keeps no reference to the cursor.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

}

package com.fennevik.android.bdroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennevik.android.bdroid.HomeActivity;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.util.FileUtils;
import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.data.DataManager;
import com.fennevik.android.bdroid.data.table.LibraryDatabase;
import com.fennevik.android.bdroid.data.table.ValueObject;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.ui.able.BaseActivity;
import com.fennevik.android.bdroid.ui.able.ModeAffichageActivity;
import com.fennevik.android.bdroid.ui.adapter.DatabaseSpinnerAdapter;
import com.fennevik.android.bdroid.widget.SlideMenuItemWidget;

import java.util.ArrayList;

/**
 * Fragment contenant le slide menu. <br>
 * Se charge de renseigner les différents compteurs des items, de mettre à jour
 * l'item lorsq'uon change d'activité.
 * 
 */
public class SlideMenuFragment extends SherlockFragment implements AdapterView.OnItemSelectedListener {

	// UI
	/** Spinner de la liste de bd. */
	private Spinner dbSpinner;
	/** Item Albums. */
	private SlideMenuItemWidget albumsItem;
	/** Item cycles. */
	private SlideMenuItemWidget seriesItem;
	/** Item auteurs. */
	private SlideMenuItemWidget authorsItem;
	/** Item achats. */
	private SlideMenuItemWidget purchasesItem;
	/** Item Para-bd. */
	private SlideMenuItemWidget paraBdItem;

	// ---donnée---
	/** Gestion des données. */
	private AppPreferences settings;
	/** Valeur affichée dans le spinner. */
	private final ArrayList<ValueObject> items = new ArrayList<ValueObject>(3);
	/** Id sur menu sélectionné actuellement. */
	private int selectedId = 0;
	/**
	 * Indique si la méthode reloadDatabases() ne doit pas être appelée à la
	 * création de la vue.
	 */
	private boolean skipInitialSelect = false;

	/**
	 * Ouvre une nouvelle activité.
	 * 
	 * @param activityToOpen
	 *            activité à charger.
	 */
	/* package */void openActivity(Class<?> activityToOpen) {
		// getActivity() is null once the fragment is detached, so a click arriving then opens
		// nothing.
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), activityToOpen);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the back stack
			// and drops the activities above it, so repeated menu clicks do not pile up copies.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().startActivity(intent);
			// Must follow startActivity so the fade replaces the default transition of this
			// launch.
			getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Rafraichit les compteurs d'albums, d'auteurs et d'achats de la liste des
	 * items.
	 */
	private void refreshCounts() {
		// Counters are blanked first so that with no chosen base, no statistics or an exception
		// midway, no count from the previous base stays visible; exceptions are swallowed.
		try {
			// valeurs par défaut
			seriesItem.setRightOneMessage("");
			authorsItem.setRightOneMessage("");
			albumsItem.setRightOneMessage("");
			albumsItem.setRightTwoMessage("");
			purchasesItem.setRightOneMessage("");
			purchasesItem.setRightTwoMessage("");
			paraBdItem.setRightOneMessage("");

			// charge les valeurs
			if (StringUtils.isNotEmpty(settings.getChosenBase())) {
				final LibraryDatabase statistiques = DataManager.getInstance().getStatistics(
						settings.getChosenBase(), getActivity());
				// Without statistics every counter stays empty.
				if (statistiques != null) {
					// Counts are shown as plain decimal text, e.g. 12 becomes "12".
					seriesItem.setRightOneMessage("" + statistiques.getSeriesCount());
					authorsItem.setRightOneMessage("" + statistiques.getAuthorCount());
					albumsItem.setRightOneMessage("" + statistiques.getOwnedAlbumCount());
					albumsItem.setRightTwoMessage("" + statistiques.getOwnedDistinctCount());
					purchasesItem.setRightOneMessage("" + statistiques.getToBuyAlbumCount());
					purchasesItem.setRightTwoMessage("" + statistiques.getToBuyDistinctCount());
					paraBdItem.setRightOneMessage("" + statistiques.getBookParamCount());
				}
			}
		} catch (final Exception e) {
			// no-op
		}

	}

	/**
	 * Scan l'activité courrante et met à jour l'item menu.
	 */
	private void selectCurrentMenuItem() {
		if (getActivity() != null) {
			int idNewItemSelected = 0;
			if (getActivity() instanceof BaseActivity) {
				idNewItemSelected = ((BaseActivity) getActivity()).getSelectedMenuItemId();
			}
			// An id of 0 means the activity is not a BaseActivity or names no item; the current
			// highlight is then kept.
			if (idNewItemSelected > 0) {
				// deselection
				if (selectedId > 0) {
					// Items are looked up in the activity's view tree, so the menu must be
					// attached to it; a missing view is skipped.
					final SlideMenuItemWidget item = (SlideMenuItemWidget) getActivity().findViewById(selectedId);
					if (item != null) {
						item.hideSelected();
					}
				}
				// nouvelle sélection
				selectedId = idNewItemSelected;
				// selectedId changes even when the new view is not found.
				final SlideMenuItemWidget item = (SlideMenuItemWidget) getActivity().findViewById(selectedId);
				if (item != null) {
					item.showSelected();
				}
			}
		}

	}

	/**
	 * Rechargement des bases de données stockées.
	 */
	public void reloadDatabases() {
		if (dbSpinner != null) {
			// The listener is detached while the adapter and selection are replaced, so these
			// programmatic changes are not handled as a user choice of database.
			dbSpinner.setOnItemSelectedListener(null);
			final String[] databaseNames = FileUtils.listDatabaseNames(getActivity(), false);
			// chargement des bases de données
			items.clear();
			for (int i = 0; i < databaseNames.length; i++) {
				// The index in databaseNames is both the ValueObject id and the spinner position,
				// and onItemSelected reads items by that position.
				items.add(new ValueObject(i, databaseNames[i], ""));
			}
			final DatabaseSpinnerAdapter dataAdapter = new DatabaseSpinnerAdapter(getActivity(), items,
					R.layout.spinner_item_menu, R.layout.spinner_dropdown_item_menu);
			dbSpinner.setAdapter(dataAdapter);

			// sélection de la base en cours
			final String chosenBase = settings.getChosenBase();
			if (StringUtils.isNotEmpty(chosenBase)) {
				// The stored name carries the ".db" extension while listed names do not, so
				// "comics.db" is compared as "comics".
				final String chosenBaseCompare = chosenBase.replace(".db", "");
				// If no listed name matches, the first entry is selected.
				int indexSelection = 0;
				for (int i = 0; i < databaseNames.length; i++) {
					if (StringUtils.areEqual(databaseNames[i], chosenBaseCompare)) {
						indexSelection = i;
						break;
					}
				}
				// With no chosen base the spinner keeps its default position.
				dbSpinner.setSelection(indexSelection);
			}
			dbSpinner.setOnItemSelectedListener(this);
		}
		// Runs even when the spinner does not exist yet.
		refreshCounts();
	}

	/**
	 * @param skipInitialSelect
	 *            the skipInitialSelect to set
	 */
	public void setSkipInitialSelect(boolean skipInitialSelect) {
		// Only takes effect if set before onActivityCreated.
		this.skipInitialSelect = skipInitialSelect;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @param savedInstanceState
	 *            instance sauvé.
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// références aux données
		settings = new AppPreferences(getActivity());

		// chargement spinner
		if (!skipInitialSelect) {
			// When skipped, the spinner stays empty until reloadDatabases is called.
			reloadDatabases();
		}
		// Runs once the view exists, since items are found by id in the activity.
		selectCurrentMenuItem();
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @param inflater
	 *            inflater.
	 * @param container
	 *            conteneur parent.
	 * @param savedInstanceState
	 *            instance sauvé.
	 * @return vue créée.
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 *      android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached here; the fragment manager adds the view to container.
		final View view = inflater.inflate(R.layout.slide_menu, container, false);

		// ui spinner
		dbSpinner = (Spinner) view.findViewById(R.id.sp_base_selected);

		// ui liens
		// -> albums
		albumsItem = (SlideMenuItemWidget) view.findViewById(R.id.sm_albums);
		// Each listener holds this fragment and opens its activity through openActivity.
		albumsItem.setOnClickListener(new OpenHomeListener(this));
		// -> séries
		seriesItem = (SlideMenuItemWidget) view.findViewById(R.id.sm_series);
		seriesItem.setOnClickListener(new OpenSeriesListener(this));
		// -> auteurs
		authorsItem = (SlideMenuItemWidget) view.findViewById(R.id.sm_auteurs);
		authorsItem.setOnClickListener(new OpenAuteursListener(this));
		// -> para-bd
		paraBdItem = (SlideMenuItemWidget) view.findViewById(R.id.sm_parabd);
		paraBdItem.setOnClickListener(new OpenParaBdListener(this));
		// -> achats
		purchasesItem = (SlideMenuItemWidget) view.findViewById(R.id.sm_achats);
		purchasesItem.setOnClickListener(new OpenAchatsListener(this));
		// -> Synchronise
		final SlideMenuItemWidget synchronisationItem = (SlideMenuItemWidget) view.findViewById(R.id.sm_synchronise);
		synchronisationItem.setOnClickListener(new OpenSynchronisationListener(this));
		// -> préférences
		final SlideMenuItemWidget preferencesItem = (SlideMenuItemWidget) view.findViewById(R.id.sm_settings);
		preferencesItem.setOnClickListener(new OpenPreferencesListener(this));
		// -> à propos
		final SlideMenuItemWidget aboutItem = (SlideMenuItemWidget) view.findViewById(R.id.sm_about);
		aboutItem.setOnClickListener(new OpenAboutListener(this));

		return view;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @param parent
	 *            adapter view.
	 * @param view
	 *            view sélectionnée.
	 * @param position
	 *            position de l'item.
	 * @param id
	 *            id de l'item.
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// gestion de l'original
		final ValueObject object = items.get(position);
		// An entry without a label never triggers a database change.
		if (object != null && StringUtils.isNotEmpty(object.getLabel())) {
			// saisie en dur du nom de la base car à charge en db
			if (DataManager.getInstance().changeDatabase(object.getLabel() + ".db")) {
				// The label gets ".db" appended, the inverse of the stripping in reloadDatabases;
				// nothing refreshes unless changeDatabase succeeds.
				refreshCounts();
				if (getActivity() != null) {
					// An activity able to reload its content does so in place; any other is
					// replaced by HomeActivity.
					if (getActivity() instanceof ModeAffichageActivity) {
						((ModeAffichageActivity) getActivity()).reloadContent();
					} else {
						openActivity(HomeActivity.class);
					}
				}
			}
		}
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @param parent
	 *            adapter view.
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// no-op
	}
}

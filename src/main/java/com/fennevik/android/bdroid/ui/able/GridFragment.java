/*
 * Abstract grid fragment that loads, shows and filters data the same way as the list fragments, in
 * a GridView inflated from R.layout.grid_view. onActivityCreated registers for preference changes
 * and creates the adapter through setupGridView, with a column width chosen by the subclass. It
 * then starts the loader if the arguments set autoLoad. onCursorLoaded swaps the cursor in, stores
 * its size, reports it to the host activity and reveals the grid. Taps reach onItemClick, which
 * forwards the row id to the activity's IAction, and onDestroy removes the preference listener.
 */
package com.fennevik.android.bdroid.ui.able;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SectionIndexer;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.ui.list.GridFragmentBase;
import com.fennevik.android.bdroid.widget.AsyncImageView;

public abstract class GridFragment
		extends
			GridFragmentBase
		implements
			SharedPreferences.OnSharedPreferenceChangeListener,
			LoaderCallbacks,
			AbsListView.OnScrollListener,
			AdapterView.OnItemClickListener,
			OnAlphabetSelectListener,
			StateRestorable {
	Object[] sections;
	protected OnItemValueListener titleCallback;
	public IAction actionListener;
	protected abstract int getColumnWidth();
	protected abstract CursorAdapter createAdapter();
	protected abstract int getImageViewId();
	protected abstract IAction.EnumAction getAction();
	protected AppPreferences preferences;
	/**
	 * Adapter created by the subclass; onCursorLoaded and onLoaderReset swap its cursor.
	 */
	CursorAdapter gridAdapter;
	/**
	 * Set to false each time onActivityCreated runs, before the grid is set up.
	 */
	protected boolean initialized;
	/**
	 * -1 until a cursor is loaded and after a reset; a null cursor keeps the last value.
	 */
	int count = -1;

	/**
	 * Any exception is swallowed, so a failed lookup leaves the grid where it is. Example: 3
	 * sections and position 5 give index 2; the start item is clamped to the last item, and
	 * setSelection scrolls it into view.
	 */
	private void scrollToSection(float position) {
		try {
			ensureSections();
			int countItemView = getGridView().getCount();
			if (sections != null && sections.length > 1) {
				int sCount = sections.length;
				int sectionIndex = (int) position;

				if (sectionIndex >= sCount) {
					sectionIndex = sCount - 1;
				}

				int positionFirstItemForSection = ((SectionIndexer) getGridAdapter())
						.getPositionForSection(sectionIndex);
				if (positionFirstItemForSection > countItemView - 1) {
					positionFirstItemForSection = countItemView - 1;
				}
				getGridView().setSelection(positionFirstItemForSection);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sections are read once, and only when the grid's adapter is a SectionIndexer; if this fails,
	 * sections stays null and alphabet picks do nothing.
	 */
	private void ensureSections() {
		try {
			if (sections == null
					&& getGridView() != null
					&& getGridView().getAdapter() instanceof SectionIndexer) {
				sections = ((SectionIndexer) getGridView().getAdapter())
						.getSections();
			}
		} catch (Exception e) {

		}
	}

	public void initOrRestartLoader(int loaderId, Bundle args) {
		Loader loader = getLoaderManager()
				.getLoader(loaderId);
		if ((loader == null) || (loader.isReset())) {
			getLoaderManager().initLoader(loaderId, args, this);
		} else {
			getLoaderManager().restartLoader(loaderId, args, this);
		}
	}

	/**
	 * Realiza la reinicializacion del loader por defecto
	 */
	@Override
	public void restoreState(Bundle args) {
		// The grid stays hidden until onCursorLoaded.
		setGridShown(false);
		// Unlike the list fragments, this method is not final, so subclasses can replace the
		// reload.
		initOrRestartLoader(getLoaderId(), args);
	}

	public final void onCursorLoaded(Loader loader,
			Cursor values) {
		gridAdapter.swapCursor(values);
		if (values != null) {
			count = values.getCount();
		}

		if (titleCallback != null) {
			titleCallback.onItemValueChanged("", getItemCount(), this);
		}

		// The grid fades in only when the fragment is resumed; otherwise it appears without
		// animation.
		if (isResumed()) {
			setGridShown(true);
		} else {
			setGridShownNoAnimation(true);
		}
	}

	/**
	 * Mettre en pause les images
	 */
	protected final void setImagesPaused(ViewGroup listView, boolean paused) {
		int childcount = listView.getChildCount();
		int imageViewId = getImageViewId();
		// A non-positive image id disables pausing; each matching child view must be an
		// AsyncImageView.
		if (imageViewId > 0) {
			for (int i = 0; i < childcount; i++) {
				View view = listView.getChildAt(i).findViewById(imageViewId);
				if (view != null) {
					AsyncImageView imageView = (AsyncImageView) view;
					imageView.setPaused(paused);
				}
			}
		}
	}

	@Override
	public void onAlphabetSelected(String letter) {
		if (StringUtils.isNotEmpty(letter)) {
			ensureSections();
			if (sections != null) {
				// "#" selects the first section; a letter that matches no section does nothing.
				if (!"#".equals(letter)) {
					for (int i = 0; i < sections.length; i++) {
						if (letter.equals(sections[i])) {
							scrollToSection(i);
							break;
						}
					}
				} else {
					scrollToSection(0);
				}
			}
		}
	}

	/**
	 * @return the count
	 */
	public int getItemCount() {
		return count;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			titleCallback = (OnItemValueListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnItemValueListener in Activity");
		}

		try {
			actionListener = (IAction) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IAction in Activity");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		inflater.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Final, so every subclass uses R.layout.grid_view; it is inflated with no parent, and the
		// container argument is not used.
		return inflater.inflate(R.layout.grid_view, null);
	}

	/**
	 * Reads the GridView, so it must run after the view exists; the grid stays hidden until the
	 * first cursor arrives.
	 */
	protected final void setupGridView() {
		gridAdapter = createAdapter();
		bindAdapter(gridAdapter);
		setGridShown(false);
		GridView gridView = getGridView();
		gridView.setFastScrollEnabled(false);

		gridView.setColumnWidth(getColumnWidth());
		gridView.setOnScrollListener(this);
		// Taps come back to onItemClick, which forwards them to the activity.
		gridView.setOnItemClickListener(this);
		registerForContextMenu(gridView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Text to display if there is no data.
		setEmptyText(getString(getArguments().getInt("emptyid",
				R.string.no_records)));

		preferences = new AppPreferences(getActivity());
		preferences.registerPreferenceListener(this);
		initialized = false;
		setupGridView();
		if (getArguments().getBoolean("autoLoad", false)) {
			initOrRestartLoader(getLoaderId(), getArguments());
		}
	}

	@Override
	public void onDestroy() {
		preferences.unregisterPreferenceListener(this);
		super.onDestroy();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Unlike the list fragments, no item is marked checked here; the row id is sent as a
		// string under "_id".
		if (actionListener != null) {
			String itemid = String.valueOf(getGridView()
					.getItemIdAtPosition(position));
			// Parameters bundling
			Bundle bundle = new Bundle();
			bundle.putString("_id", itemid);
			actionListener.performAction(getAction(), bundle);
		}
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor) data);
	}

	@Override
	public final void onLoaderReset(Loader loader) {
		// The adapter drops the cursor the loader is releasing, and count returns to -1.
		gridAdapter.swapCursor(null);
		count = -1;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Flinging pauses image loading; other states resume it.
		setImagesPaused(view, scrollState == SCROLL_STATE_FLING);
	}

}

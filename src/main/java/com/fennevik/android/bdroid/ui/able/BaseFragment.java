/*
 * Abstract cursor-backed list fragment: subclasses supply the adapter, the image view id and the
 * click action, and this class handles loading, display, alphabet jumps and image pausing around
 * them. onActivityCreated builds the list through setupListView and starts the loader if the
 * arguments set autoLoad. onLoadFinished hands the cursor to the adapter, records its size,
 * reports it to the host activity and then reveals the list. Alphabet picks go through
 * ensureSections, which caches the adapter's sections, and then scrollToSection. Item clicks and
 * load results reach the activity through the two interfaces cast in onAttach.
 */
package com.fennevik.android.bdroid.ui.able;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.actionbarsherlock.app.SherlockListFragment;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.widget.AsyncImageView;

public abstract class BaseFragment extends SherlockListFragment implements
		LoaderCallbacks, AbsListView.OnScrollListener, OnAlphabetSelectListener,
		StateRestorable {
	/**
	 * Section objects from the adapter's SectionIndexer, read once and then reused; null until
	 * ensureSections finds an indexing adapter.
	 */
	Object[] sections;
	protected OnItemValueListener titleCallback;
	public IAction actionListener;

	protected abstract CursorAdapter createAdapter();

	protected abstract int getImageViewId();

	protected abstract IAction.EnumAction getAction();

	protected CursorAdapter adapter;
	protected AppPreferences preferences;

	/**
	 * Does nothing unless there are at least two sections. Example: with 5 sections, position 7 is
	 * clamped to index 4; if that section starts at row 120 in a 100-row list, row 99 is selected.
	 */
	private void scrollToSection(float position) {
		ensureSections();
		int countItemView = getListView().getCount();
		if (sections != null && sections.length > 1) {
			int sCount = sections.length;
			int sectionIndex = (int) position;

			if (sectionIndex >= sCount) {
				sectionIndex = sCount - 1;
			}

			int positionFirstItemForSection = ((SectionIndexer) getListAdapter())
					.getPositionForSection(sectionIndex);
			if (positionFirstItemForSection > countItemView - 1) {
				positionFirstItemForSection = countItemView - 1;
			}
			getListView().setSelectionFromTop(positionFirstItemForSection, 0);
		}
	}

	private void ensureSections() {
		if (sections == null && getListView() != null
				&& getListView().getAdapter() instanceof SectionIndexer) {
			sections = ((SectionIndexer) getListView().getAdapter())
					.getSections();
		}
	}

	/**
	 * initLoader creates the loader when none exists or the old one was reset; otherwise
	 * restartLoader discards the current one and loads again with the new args.
	 */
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
	public final void restoreState(Bundle args) {
		// The list is hidden until data arrives.
		setListShown(false);
		initOrRestartLoader(getLoaderId(), args);
	}

	/**
	 * When values is null the previous count is kept. The list is animated in only when the
	 * fragment is resumed.
	 */
	public final void onCursorLoaded(Loader loader, Cursor values) {
		adapter.swapCursor(values);
		if (values != null) {
			count = values.getCount();
		}

		if (titleCallback != null) {
			titleCallback.onItemValueChanged("", getItemCount(), this);
		}

		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	/**
	 * Mettre en pause les images
	 */
	protected final void setImagesPaused(ViewGroup listView, boolean paused) {
		int childcount = listView.getChildCount();
		int imageViewId = getImageViewId();
		// A non-positive id turns pausing off; only the rows currently attached are visited, and
		// each view with that id must be an AsyncImageView.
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
				// "#" jumps to the first section; a letter that matches no section leaves the list
				// where it is.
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

	/**
	 * -1 until a cursor arrives, and again after a loader reset.
	 */
	private int count = -1;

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

	protected final void setupListView() {
		adapter = createAdapter();
		setListAdapter(adapter);
		setListShown(false);
		ListView listView = getListView();
		listView.setFastScrollEnabled(false);
		listView.setOnScrollListener(this);
		// Padding clipping is turned off on large screens.
		listView.setClipToPadding(!StringUtils.isLargeScreen());

		registerForContextMenu(listView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Text to display if there is no data.
		setEmptyText(getString(getArguments().getInt("emptyid",
				R.string.no_records)));

		preferences = new AppPreferences(getActivity());
		setupListView();
		// The loader receives the fragment arguments themselves as its args; getArguments() must
		// not be null here, since emptyid is read from it above.
		if (getArguments().getBoolean("autoLoad", false)) {
			initOrRestartLoader(getLoaderId(), getArguments());
		}
	}

	@Override
	public final void onListItemClick(ListView listView, View view,
			int position, long id) {
		// Marks the row as checked first, then sends its row id as a string under "_id" with the
		// subclass action.
		getListView().setItemChecked(position, true);
		if (actionListener != null) {
			String itemid = String.valueOf(getListView().getItemIdAtPosition(
					position));
			// Parameters bundling
			Bundle bundle = new Bundle();
			bundle.putString("_id", itemid);
			actionListener.performAction(getAction(), bundle);
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor) data);
	}

	@Override
	public final void onLoaderReset(Loader loader) {
		// The adapter stops reading the cursor the loader is releasing, and the count goes back to
		// -1.
		adapter.swapCursor(null);
		count = -1;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading is paused while flinging; any other scroll state resumes it.
		setImagesPaused(view, scrollState == SCROLL_STATE_FLING);
	}

}

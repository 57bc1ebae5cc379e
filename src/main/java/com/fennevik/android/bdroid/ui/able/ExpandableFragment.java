/*
 * Abstract expandable-list fragment that feeds an ExpandableLoaderAdapter from several loaders:
 * the loader with id -1 supplies the group rows, and each other loader supplies the children of
 * one group. onActivityCreated registers for preference changes, builds the list through
 * setupListView and may start the group loader. onCursorLoaded routes each cursor to the group or
 * a child slot, reports the group count to the host activity and reveals the list. Alphabet jumps,
 * image pausing during flings and item clicks work as in the plain list fragments. onDestroy
 * removes the preference listener that onActivityCreated registered.
 */
package com.fennevik.android.bdroid.ui.able;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.android.bdroid.ui.adapter.ExpandableLoaderAdapter;
import com.fennevik.android.bdroid.ui.list.ListFragmentBase;
import com.fennevik.android.bdroid.widget.AsyncImageView;

import java.util.HashMap;

public abstract class ExpandableFragment extends ListFragmentBase
		implements
			SharedPreferences.OnSharedPreferenceChangeListener,
			LoaderCallbacks,
			AbsListView.OnScrollListener,
			OnAlphabetSelectListener,
			StateRestorable {
	Object[] sections;
	protected OnItemValueListener titleCallback;
	public IAction actionListener;
	protected abstract ExpandableLoaderAdapter createAdapter();
	protected abstract int getImageViewId();
	protected abstract IAction.EnumAction getAction();
	ExpandableLoaderAdapter adapter;
	protected AppPreferences preferences;
	/**
	 * Number of group rows: -1 before a group cursor arrives and after any loader reset.
	 */
	int groupCount = -1;

	/**
	 * The clamp count and the selected position are flat rows of the expandable list. Example:
	 * with 4 sections and position 6, index 3 is used; a start row past the last row is clamped to
	 * the last row.
	 */
	private void scrollToSection(float position) {
		ensureSections();
		int countGroupe = getExpandableListView().getCount();
		if (sections != null && sections.length > 1) {
			int sCount = sections.length;
			int sectionIndex = (int) position;

			if (sectionIndex >= sCount) {
				sectionIndex = sCount - 1;
			}

			int positionFirstItemForSection = ((SectionIndexer) getExpandableAdapter())
					.getPositionForSection(sectionIndex);
			if (positionFirstItemForSection > countGroupe - 1) {
				positionFirstItemForSection = countGroupe - 1;
			}
			getExpandableListView().setSelectionFromTop(
					positionFirstItemForSection, 0);
		}
	}

	private void ensureSections() {
		if (sections == null && getExpandableListView() != null
				&& getExpandableAdapter() instanceof SectionIndexer) {
			sections = ((SectionIndexer) getExpandableAdapter()).getSections();
		}
	}

	/**
	 * Reuses the loader through initLoader when no live loader has this id; otherwise restarts it
	 * with args.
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
		// The list is hidden until the cursor arrives.
		setListShown(false);
		initOrRestartLoader(getLoaderId(), args);
	}

	public final void onCursorLoaded(Loader loader,
			Cursor albums) {
		// Id -1 marks the group cursor. Any other id is a child loader whose id maps to a group
		// position in adapter.getIdPositions().
		int id = loader.getId();
		if (id != -1) {
			if (!albums.isClosed()) {
				HashMap idPositions = adapter
						.getIdPositions();
				try {
					// An id with no mapping unboxes null; the NullPointerException is printed and
					// the cursor is not attached.
					int groupPosition = (Integer) idPositions.get(id);
					adapter.setChildrenCursor(groupPosition, albums);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		} else {
			// groupCount changes only for a group cursor that is not null.
			adapter.setGroupCursor(albums);
			if (albums != null) {
				groupCount = albums.getCount();
			}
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

	protected final void setImagesPaused(ViewGroup listView,
			boolean paused) {
		int childcount = listView.getChildCount();
		int imageViewId = getImageViewId();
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
	public final void onListItemClick(ListView listView, View view,
			int position, long id) {
		// Sends the item id at this flat position as a string under "_id".
		getExpandableListView().setItemChecked(position, true);
		if (actionListener != null) {
			String itemid = String.valueOf(getExpandableListView()
					.getItemIdAtPosition(position));
			// Parameters bundling
			Bundle bundle = new Bundle();
			bundle.putString("_id", itemid);
			actionListener.performAction(getAction(), bundle);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	@Override
	public void onAlphabetSelected(String letter) {
		if (StringUtils.isNotEmpty(letter)) {
			ensureSections();
			if (sections != null) {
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

	public int getItemCount() {
		return groupCount;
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

	protected final void setupListView() {
		adapter = createAdapter();
		bindAdapter(adapter);
		setListShown(false);
		ExpandableListView listView = getExpandableListView();
		listView.setFastScrollEnabled(false);
		listView.setOnScrollListener(this);
		listView.setSelector(R.drawable.selectable_background_bdroid);
		registerForContextMenu(listView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Text to display if there is no data.
		setEmptyText(getString(getArguments().getInt("emptyid",
				R.string.no_records)));
		preferences = new AppPreferences(getActivity());
		// Registered here and removed in onDestroy; onSharedPreferenceChanged does nothing in this
		// class.
		preferences.registerPreferenceListener(this);
		setupListView();
		// autoLoad starts the loader with id getLoaderId() and passes the fragment arguments as
		// its args.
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
	public void onLoadFinished(Loader loader, Object albums) {
		onCursorLoaded(loader, (Cursor) albums);
	}

	@Override
	public final void onLoaderReset(Loader loader) {
		// The count is reset for every loader, child loaders included.
		groupCount = -1;
		int id = loader.getId();
		// A child reset clears only that group's children, and an unmapped id throws inside the
		// try and is swallowed. A group reset clears the group cursor and also calls
		// changeCursor(null).
		if (id != -1) {
			try {
				// The loader id is mapped to its group position, as in onCursorLoaded.
				adapter.setChildrenCursor((Integer) adapter.getIdPositions().get(id), null);
			} catch (NullPointerException e) {
			}
		} else {
			adapter.setGroupCursor(null);
			adapter.changeCursor(null);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Row images are paused while flinging and resumed in other states.
		setImagesPaused(view, scrollState == SCROLL_STATE_FLING);
	}
}

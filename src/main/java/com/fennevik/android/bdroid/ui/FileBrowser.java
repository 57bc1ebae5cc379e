/*
 * Lets the user walk the device's directory tree in a list and return a choice to the caller.
 * browseTo sets the current directory and fill rebuilds the entries: a current-directory item, an
 * up-one-level item everywhere except root, and one item per listed file. A click compares the
 * entry's name with those two labels; otherwise it rebuilds a path from the name and browses
 * there. The cancel button returns RESULT_CANCELED with an empty data Uri, and the return button
 * is handled by FileBrowserOkListener.
 */
package com.fennevik.android.bdroid.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.ui.adapter.DrawableListItem;
import com.fennevik.android.bdroid.ui.adapter.IconifiedItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileBrowser extends SherlockListActivity {

	enum DISPLAYMODE {
		ABSOLUTE, RELATIVE
	}

	protected final int initialMode = 1;
	/**
	 * Fixed to RELATIVE, so entries show paths relative to currentDir while the title shows the
	 * absolute path.
	 */
	private final DISPLAYMODE displayMode = DISPLAYMODE.RELATIVE;
	private final List entries = new ArrayList();
	/**
	 * Starts at the file-system root; browseRoot in onCreate lists it.
	 */
	private File currentDir = new File("/");
	AppPreferences settings;

	public FileBrowser() {
		super();
	}

	/**
	 * The title is updated even when the file is not a directory, but only a directory changes
	 * currentDir and the list.
	 */
	private void browseTo(final File file) {
		if (displayMode == DISPLAYMODE.RELATIVE) {
			setTitle(file.getAbsolutePath());
		}
		if (file.isDirectory()) {
			this.currentDir = file;
			// listFiles returns null on an I/O error, and fill treats null as an empty listing.
			fill(file.listFiles(new DirectoryFilter()));
		}
	}

	private void fill(final File[] files) {
		this.entries.clear();

		this.entries.add(new DrawableListItem(getString(R.string.current_dir),
				getResources().getDrawable(R.drawable.folder)));

		// At root, getParent returns null, so the up item is left out.
		if (this.currentDir.getParent() != null) {
			this.entries.add(new DrawableListItem(
					getString(R.string.up_one_level), getResources()
							.getDrawable(R.drawable.uponelevel)));
		}

		Drawable currentIcon = null;
		if (files != null) {
			for (final File currentFile : files) {
				if (currentFile.isDirectory()) {
					currentIcon = getResources().getDrawable(R.drawable.folder);
				}

				switch (displayMode) {
				case ABSOLUTE:
					// on absolute mode, we show the full path
					this.entries.add(new DrawableListItem(
							currentFile.getPath(), currentIcon));
					break;
				case RELATIVE:
					// on relative mode, we have to cut the current path
					final int currentPathLength = this.currentDir
							.getAbsolutePath().length();
					this.entries.add(new DrawableListItem(currentFile
							.getAbsolutePath().substring(
									currentPathLength), currentIcon));
					break;
				}
			}
		}

		// The whole list, navigation items included, is sorted in DrawableListItem's natural
		// order.
		Collections.sort(this.entries);

		IconifiedItemAdapter adapter = new IconifiedItemAdapter(this); 
		 adapter.setItems (entries);
		setListAdapter(adapter);
	}

	private void browseParent() {
		// At root, getParent is null and nothing happens.
		if (this.currentDir.getParent() != null) {
			browseTo(this.currentDir.getParentFile());
		}
	}

	private void browseRoot() {
		browseTo(new File("/"));
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filenameinput);
		settings = new AppPreferences (this);

		final Button returnButton = (Button) findViewById(R.id.filebrowser_cmd_return);
		returnButton.setOnClickListener(new FileBrowserOkListener(this));

		final Button cancelButton = (Button) findViewById(R.id.filebrowser_cmd_cancel);
		cancelButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						final Intent currentIntent = getIntent();
						final Uri currentFileName = Uri.parse("");
						currentIntent.setData(currentFileName);

						setResult(RESULT_CANCELED, currentIntent);
						finish();
					}
				});
		 browseRoot();
		 setSelection(0);
	}

	@Override
	protected void onListItemClick(final ListView l, final View v,
			final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		// The row id is used as the index into entries.
		final int index = (int) id;

		final String nodeLabel = ((DrawableListItem) this.entries.get(index))
				.getName();

		if (nodeLabel.equals(getString(R.string.current_dir))) {
			// Choosing the current directory lists it again.
			browseTo(this.currentDir);
		} else if (nodeLabel.equals(getString(R.string.up_one_level))) {
			browseParent();
		} else {
			File file = null;
			switch (displayMode) {
			case ABSOLUTE:
				file = new File(((DrawableListItem) this.entries.get(index))
						.getName());
				break;
			case RELATIVE:
				// The current path plus the relative name gives back the absolute path, e.g. "/" +
				// "sdcard" = "/sdcard".
				file = new File(this.currentDir.getAbsolutePath()
						+ ((DrawableListItem) this.entries.get(index))
								.getName());
				break;
			default:
				break;
			}
			if (file != null) {
				browseTo(file);
			}
		}
	}
}

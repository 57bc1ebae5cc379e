/*
 * A progress dialog with two bars, each with a count line and a bold percentage, built from the
 * sync_progress layout. Setters called before onCreate store their values in pending fields, and
 * onCreate inflates the views, replays those values and only then calls super.onCreate. Primary
 * progress is also gated by the started flag, so it reaches the bar only between onStart and
 * onStop. Each setter that changes a bar posts an empty message to a ProgressHandler, which
 * rereads both bars and rewrites the text views on the handler's thread.
 */
package com.fennevik.android.bdroid.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;

import java.text.NumberFormat;

public class DoubleProgressDialog extends AlertDialog {
	// Primary progress.
	ProgressBar primaryBar;
	TextView primaryNumber;
	String primaryFormat;
	TextView primaryPercent;

	// Secondary progress.
	ProgressBar secondaryBar;
	TextView secondaryNumber;
	String secondaryFormat;
	TextView secondaryPercent;

	NumberFormat percentFormat;

	/**
	 * Created in onCreate; refresh is only reached once a bar exists or the dialog has started, so
	 * this is set by then.
	 */
	private Handler handler;
	/**
	 * Values requested before the views exist; onCreate replays the positive ones.
	 */
	private int pendingMax;
	private int pendingSecondaryMax;
	private int pendingProgress;
	private int pendingSecondaryProgress;
	private int pendingIncrement;
	private int pendingSecondaryIncrement;
	private Drawable pendingDrawable;
	private Drawable pendingIndeterminateDrawable;
	private CharSequence pendingMessage;

	private boolean pendingIndeterminate;
	private boolean pendingSecondaryIndeterminate;
	private boolean pendingVisible;

	private Context context;
	/**
	 * True between onStart and onStop; only setPrimaryProgress consults it.
	 */
	private boolean started;

	public DoubleProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	private void refresh() {
		handler.sendEmptyMessage(0);
	}

	/**
	 * Keyed on started rather than on the bar: a value set while the dialog is stopped, even after
	 * onCreate, is stored and applied by the next onStart.
	 */
	public void setPrimaryProgress(int value) {
		if (started) {
			primaryBar.setProgress(value);
			refresh();
		} else {
			pendingProgress = value;
		}
	}

	public void setPrimaryDrawable(Drawable d) {
		if (primaryBar != null) {
			primaryBar.setProgressDrawable(d);
		} else {
			pendingDrawable = d;
		}
	}

	public void setPrimaryFormat(String s) {
		primaryFormat = s;
	}

	public void setSecondaryIndeterminate(boolean value) {
		if (secondaryBar != null) {
			secondaryBar.setIndeterminate(value);
		} else {
			pendingSecondaryIndeterminate = value;
		}
	}

	/**
	 * Drives the secondary track of the second bar, the same value ProgressHandler reads back with
	 * getSecondaryProgress.
	 */
	public void setSecondaryProgress(int value) {
		if (secondaryBar != null) {
			secondaryBar.setSecondaryProgress(value);
			refresh();
		} else {
			pendingSecondaryProgress = value;
		}
	}

	public void setPrimaryIndeterminateDrawable(Drawable d) {
		if (primaryBar != null) {
			primaryBar.setIndeterminateDrawable(d);
		} else {
			pendingIndeterminateDrawable = d;
		}
	}

	public void setSecondaryFormat(String secondaryFormat) {
		this.secondaryFormat = secondaryFormat;
	}

	public void setPrimaryIndeterminate(boolean value) {
		if (primaryBar != null) {
			primaryBar.setIndeterminate(value);
		} else {
			pendingIndeterminate = value;
		}
	}

	public void setPrimaryMax(int value) {
		if (primaryBar != null) {
			primaryBar.setMax(value);
			refresh();
		} else {
			pendingMax = value;
		}
	}

	/**
	 * Hides or shows the whole second row at once: bar, count and percentage.
	 */
	public void setSecondaryVisible(boolean visible) {
		if (secondaryBar != null) {
			final int visibility = visible ? View.VISIBLE : View.GONE;
			secondaryBar.setVisibility(visibility);
			secondaryNumber.setVisibility(visibility);
			secondaryPercent.setVisibility(visibility);
			refresh();
		} else {
			pendingVisible = visible;
		}
	}

	public void setSecondaryMax(int value) {
		if (secondaryBar != null) {
			secondaryBar.setMax(value);
			refresh();
		} else {
			pendingSecondaryMax = value;
		}
	}

	/**
	 * Before onCreate, calls add up: increments of 2 and then 3 are replayed as one increment of
	 * 5.
	 */
	public void incrementPrimaryProgress(int value) {
		if (primaryBar != null) {
			primaryBar.incrementProgressBy(value);
			refresh();
		} else {
			pendingIncrement += value;
		}
	}

	public void incrementSecondaryProgress(int value) {
		if (secondaryBar != null) {
			secondaryBar.incrementSecondaryProgressBy(value);
			refresh();
		} else {
			pendingSecondaryIncrement += value;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final LayoutInflater inflater = LayoutInflater.from(context);

		// The handler is bound to the thread running onCreate, so its messages are handled only
		// after this method returns and every view field is assigned.
		handler = new ProgressHandler(this);

		// Inflated without a parent; setView attaches it to the dialog.
		final View view = inflater.inflate(R.layout.sync_progress, null);

		primaryBar = (ProgressBar) view.findViewById(R.id.progress);
		secondaryBar = (ProgressBar) view.findViewById(R.id.secondaryProgress);
		primaryNumber = (TextView) view.findViewById(R.id.progress_number);
		primaryFormat = "%d/%d";
		secondaryFormat = "%d/%d";
		primaryPercent = (TextView) view.findViewById(R.id.progress_percent);
		// Shared by both rows with no fraction digits, so a ratio of 0.256 shows as 26% in an
		// English locale.
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(0);

		secondaryNumber = (TextView) view.findViewById(R.id.secondary_progress_number);
		secondaryPercent = (TextView) view.findViewById(R.id.secondary_progress_percent);

		setView(view);

		// Now we have all of our widgets, catch up any requests
		if (pendingMax > 0) {
			// Maxima are replayed before progress values so that a pending value such as 300 is
			// not clamped by a bar's default maximum of 100.
			setPrimaryMax(pendingMax);
		}
		if (pendingSecondaryMax > 0) {
			setSecondaryMax(pendingSecondaryMax);
		}
		if (pendingProgress > 0) {
			setPrimaryProgress(pendingProgress);
		}
		if (pendingSecondaryProgress > 0) {
			setSecondaryProgress(pendingSecondaryProgress);
		}
		if (pendingIncrement > 0) {
			incrementPrimaryProgress(pendingIncrement);
		}
		if (pendingSecondaryIncrement > 0) {
			incrementSecondaryProgress(pendingSecondaryIncrement);
		}
		if (pendingDrawable != null) {
			setPrimaryDrawable(pendingDrawable);
		}
		if (pendingIndeterminateDrawable != null) {
			setPrimaryIndeterminateDrawable(pendingIndeterminateDrawable);
		}
		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}
		// These three are replayed even when never set, so the second row starts hidden and both
		// bars determinate unless asked otherwise before onCreate.
		setSecondaryVisible(pendingVisible);
		setPrimaryIndeterminate(pendingIndeterminate);
		setSecondaryIndeterminate(pendingSecondaryIndeterminate);
		refresh();

		// Runs after setView, since the AlertDialog builds its content from the view given there.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Set before the replay below so that setPrimaryProgress takes its started branch and
		// writes to the bar.
		started = true;
		// Progress set before the start, the replay in onCreate included, reaches the bar now.
		if (pendingProgress > 0) {
			setPrimaryProgress(pendingProgress);
			// Cleared so that a later restart does not overwrite progress set in the meantime.
			pendingProgress = 0;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Primary progress set from now until the next onStart is held in pendingProgress.
		started = false;
	}

	@Override
	public void setMessage(CharSequence message) {
		// The bar doubles as the sign that onCreate has run; a message set earlier is replayed
		// there after setView.
		if (primaryBar != null) {
			super.setMessage(message);
		} else {
			pendingMessage = message;
		}
	}
}

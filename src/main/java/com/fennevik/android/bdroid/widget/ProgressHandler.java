/*
 * Repaints the text of a DoubleProgressDialog: each message, whatever its content, rereads both
 * bars and rewrites the count and bold percentage of each row.
 */
package com.fennevik.android.bdroid.widget;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

class ProgressHandler extends Handler {

	final DoubleProgressDialog dialog;

	ProgressHandler(DoubleProgressDialog dialog) {
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// The dialog's fields are read directly, so this only works once the dialog's onCreate has
		// found its views.
		int progress = dialog.primaryBar.getProgress();
		int max = dialog.primaryBar.getMax();
		String format = dialog.primaryFormat;

		// With the default format, progress 3 and max 12 give "3/12", and the ratio 0.25 below
		// formats as 25%.
		dialog.primaryNumber.setText(String.format(format, progress, max));

		String percent = dialog.percentFormat.format(((double) progress) / max);
		SpannableString tmp = new SpannableString(percent);
		// The bold span covers the whole percentage string.
		tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialog.primaryPercent.setText(tmp);

		// The second row reads the secondary track of the second bar, matching what the dialog's
		// secondary setters write.
		progress = dialog.secondaryBar.getSecondaryProgress();
		max = dialog.secondaryBar.getMax();
		format = dialog.secondaryFormat;

		dialog.secondaryNumber.setText(String.format(format, progress, max));

		percent = dialog.percentFormat.format(((double) progress) / max);
		tmp = new SpannableString(percent);
		tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialog.secondaryPercent.setText(tmp);
	}

}

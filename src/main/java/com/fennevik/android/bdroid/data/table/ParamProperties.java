/*
 * Loads settings from param.props in the StoragePaths root into a static Properties on the first
 * getParam call and answers later lookups from memory. reset drops the cache, so the next lookup
 * reads the file again. exists checks for the file without loading it.
 */
package com.fennevik.android.bdroid.data.table;

import android.content.Context;

import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.image.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class ParamProperties {

	private static Properties props;

	public static String getParam(Context context, String paramName) {
		// A missing or unreadable file still leaves an empty, non-null Properties, so lookups
		// return null and the file is not read again until reset.
		if (props == null) {
			props = new Properties();
			File file = new File(StoragePaths.getRootPath(context),
					"param.props");
			try {
				if (file.exists()) {
					FileInputStream in = new FileInputStream(file);
					try {
						props.load(in);
					} finally {
						in.close();
					}
				}
			} catch (Exception ex) {
				// an unreadable file leaves the properties empty
			}
		}
		String value = null;
		// A missing key, or a value that is not a String, returns null.
		if (props.containsKey(paramName)) {
			Object element = props.get(paramName);
			if (element instanceof String) {
				value = (String) element;
				// Appends " :" to non-empty values with no colon, e.g. "Prix" becomes "Prix :",
				// while "Prix:" stays as it is.
				if (StringUtils.isNotEmpty(value) && !value.contains(":")) {
					value += " :";
				}
			}
		}
		return value;
	}

	public static void reset() {
		props = null;
	}

	public static boolean exists(Context context) {
		return new File(StoragePaths.getRootPath(context),
				"param.props").exists();
	}
}

/*
 * Filename filter that accepts names ending in one of its image extensions, compared without
 * regard to letter case.
 */
package com.fennevik.bdroid.filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;

public class ImageFileFilter implements FilenameFilter {

	String[] extensions = { ".jpg", ".png" };

	private Date modifiedAfter = null;

	public boolean accept(File dir, String name) {

		boolean isImg = false;

		// this is just a defensive check
		if (name == null || name.trim().length() <= 0) {
			return isImg;
		}

		// Both sides are lowercased, so photo.JPG matches .jpg.
		String lowerName = name.toLowerCase();
		for (String extension : extensions) {
			if (extension == null || extension.trim().length() <= 0) {
				continue;
			}

			if (lowerName.endsWith(extension.toLowerCase())) {

				if (modifiedAfter != null) {
					File file = new File(dir, name);

					Date lastModified = new Date(file.lastModified());
					isImg = lastModified.after(modifiedAfter);
				} else {
					isImg = true;
				}

				// The first matching extension decides the result; later ones are not tried.
				return isImg;
			}
		}

		// No extension matched, so the name is rejected.
		return isImg;
	}
}

/*
 * Image search message: a Recherche whose type is set to IMAGE on construction, carrying the image
 * directory and the array of image names.
 */
package com.fennevik.bdroid.data;

import com.fennevik.bdroid.net.EnumImageDirectory;

import java.io.Serializable;
import java.util.Arrays;

public class RechercheImage extends Recherche implements Serializable {

	private static final long serialVersionUID = 1L;

	private EnumImageDirectory imageDirectory;

	private String[] images;

	public RechercheImage() {
		super();
		setType(EnumType.IMAGE);
	}

	public EnumImageDirectory getImageDirectory() {
		return imageDirectory;
	}

	public String[] getImages() {
		return images;
	}

	public void setImageDirectory(EnumImageDirectory imageDirectory) {
		this.imageDirectory = imageDirectory;
	}

	public void setImages(String[] images) {
		// Keeps the caller's array itself, so later changes to it show through getImages.
		this.images = images;
	}

	@Override
	public String toString() {
		// Arrays.toString lists the names instead of the array's identity.
		return "RechercheImage [imageDirectory=" + imageDirectory + ", images=" + Arrays.toString(images) + ", toString()=" + super.toString() + "]";
	}

}

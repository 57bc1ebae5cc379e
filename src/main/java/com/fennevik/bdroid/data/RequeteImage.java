/*
 * Image request: a Requete that marks itself as IMAGE and also names which image directory is
 * wanted.
 */
package com.fennevik.bdroid.data;

import com.fennevik.bdroid.net.EnumImageDirectory;

import java.io.Serializable;

public class RequeteImage extends Requete implements Serializable {

	private static final long serialVersionUID = 1L;

	private EnumImageDirectory imageDirectory;

	public RequeteImage() {
		super();
		// The inherited type starts null; this makes each new instance IMAGE, though setType can
		// change it later.
		setType(EnumType.IMAGE);
	}

	public EnumImageDirectory getImageDirectory() {
		return imageDirectory;
	}

	public void setImageDirectory(EnumImageDirectory imageDirectory) {
		this.imageDirectory = imageDirectory;
	}

	@Override
	public String toString() {
		return "RequeteImage [imageDirectory=" + imageDirectory + ", toString()=" + super.toString() + "]";
	}

}

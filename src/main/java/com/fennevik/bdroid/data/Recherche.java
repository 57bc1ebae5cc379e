/*
 * Holds a search's EnumType. It is Serializable, so it can be stored or sent whole; toString
 * prints the type.
 */
package com.fennevik.bdroid.data;

import java.io.Serializable;

public class Recherche implements Serializable {

	private static final long serialVersionUID = 1L;

	private EnumType type;

	public Recherche() {
		super();
	}

	public EnumType getType() {
		return type;
	}

	public void setType(EnumType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "Recherche [type=" + type + "]";
	}

}

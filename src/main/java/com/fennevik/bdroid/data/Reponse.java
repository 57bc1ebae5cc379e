/*
 * Reply message holding an untyped payload; because the payload is a plain Object, the EnumType
 * beside it is what tells a reader how to cast it.
 */
package com.fennevik.bdroid.data;

import java.io.Serializable;

public class Reponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object objet;

	private EnumType type;

	public Object getObjet() {
		return objet;
	}

	public EnumType getType() {
		return type;
	}

	public void setObjet(Object objet) {
		this.objet = objet;
	}

	public void setType(EnumType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "Reponse [objet=" + objet + ", type=" + type + "]";
	}

}

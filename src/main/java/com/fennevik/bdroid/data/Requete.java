/*
 * Base request message naming a target and its EnumType; the no-argument constructor leaves both
 * null, while the two-argument one sets them at once.
 */
package com.fennevik.bdroid.data;

import java.io.Serializable;

public class Requete implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nom;

	private EnumType type;

	public Requete() {
		super();
	}

	/**
	 * Either argument may be null; nothing is checked.
	 */
	public Requete(String nom, EnumType type) {
		super();
		this.nom = nom;
		this.type = type;
	}

	public String getNom() {
		return nom;
	}

	public EnumType getType() {
		return type;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setType(EnumType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "Requete [nom=" + nom + ", type=" + type + "]";
	}

}

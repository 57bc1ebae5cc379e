/*
 * Image categories, each bound to the directory name it is stored under.
 */
package com.fennevik.bdroid.net;

public enum EnumImageDirectory {
	PLANCHE("Planches"), COUVERTURE("Couvertures"), PHOTO("Photos"), VERSO("Versos"), DEDICACE("Dedicaces"), PARA_BD("ParaBD");

	private static final long serialVersionUID = 1L;

	public final String directory;

	private EnumImageDirectory(String directory) {
		this.directory = directory;
	}

	/**
	 * Exact, case-sensitive lookup by directory name: "Photos" gives PHOTO, "photos" falls back to
	 * COUVERTURE, and a null name throws NullPointerException.
	 */
	public static EnumImageDirectory getByValeur(String val) {
		for (EnumImageDirectory e : EnumImageDirectory.values()) {
			if (val.equals(e.directory)) {
				return e;
			}
		}
		// Default
		return EnumImageDirectory.COUVERTURE;
	}
}

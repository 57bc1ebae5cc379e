/*
 * Mutable holder describing one library database file: its file name, a date, flags and
 * per-library counts of series, authors, albums and other items. Identity rests on the file name
 * alone: equals and hashCode use only fileName, so two instances with different counts but the
 * same name are equal. fileName must be set before an instance is compared, hashed or put in a
 * hash-based collection. getDisplayName derives the shown name from the file name.
 */
package com.fennevik.android.bdroid.data.table;

import com.fennevik.android.bdroid.image.StringUtils;

import java.util.Date;

public class LibraryDatabase {

	private int colorType;

	private int editionNumber;

	private boolean favorite;

	/**
	 * The only field used for identity and for the display name.
	 */
	private String fileName;

	private int height;

	/**
	 * setDate stores the caller's reference and getDate returns it, so changes to that Date object
	 * show through this holder.
	 */
	private Date date;

	private int pages;

	private int rating;

	private boolean read;

	private int size;

	private int volumes;

	private boolean onMobile;

	private boolean onComputer;

	private int seriesCount;

	private int authorCount;

	private int ownedAlbumCount;

	private int ownedDistinctCount;

	private int toBuyAlbumCount;

	private int toBuyDistinctCount;

	/**
	 * Exposed through getBookParamCount and setBookParamCount, whose names differ from the field.
	 */
	private int paraBdCount;

	public Date getDate() {
		return date;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getFileName() {
		return fileName;
	}

	public void setVolumes(int volumes) {
		this.volumes = volumes;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getPages() {
		return pages;
	}

	public void setEditionNumber(int editionNumber) {
		this.editionNumber = editionNumber;
	}

	public int getVolumes() {
		return volumes;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getEditionNumber() {
		return editionNumber;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public boolean equals(Object someObject) {
		if (this == someObject) {
			return true;
		}
		// The classes must match exactly, so a subclass instance never equals a plain
		// LibraryDatabase, even with the same file name.
		if (someObject == null || getClass() != someObject.getClass()) {
			return false;
		}
        LibraryDatabase library = (LibraryDatabase) someObject;
		// Every other field is ignored; a null fileName on this side throws NullPointerException.
		return fileName.equals(library.getFileName());
	}

	@Override
	public int hashCode() {
		// Equal entries share their file name, and so their hash.
		return fileName.hashCode();
	}

	public int getRating() {
		return rating;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	public int getSize() {
		return size;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getColorType() {
		return colorType;
	}

	public int getHeight() {
		return height;
	}

	public String getDisplayName() {
		// When StringUtils.isNotEmpty rejects the name, the empty string below is returned.
		if (StringUtils.isNotEmpty(fileName)) {
			// replace removes every ".db" in the name, not just the ending, e.g. "x.dbz.db"
			// becomes "xz".
			return fileName.replace(".db", "");
		}
		return "";
	}

	public int getSeriesCount() {
		return seriesCount;
	}

	public void setSeriesCount(int seriesCount) {
		this.seriesCount = seriesCount;
	}

	public int getAuthorCount() {
		return authorCount;
	}

	public void setAuthorCount(int authorCount) {
		this.authorCount = authorCount;
	}

	public int getOwnedAlbumCount() {
		return ownedAlbumCount;
	}

	public void setOwnedAlbumCount(int ownedAlbumCount) {
		this.ownedAlbumCount = ownedAlbumCount;
	}

	public int getOwnedDistinctCount() {
		return ownedDistinctCount;
	}

	public void setOwnedDistinctCount(int ownedDistinctCount) {
		this.ownedDistinctCount = ownedDistinctCount;
	}

	public int getToBuyAlbumCount() {
		return toBuyAlbumCount;
	}

	public void setToBuyAlbumCount(int toBuyAlbumCount) {
		this.toBuyAlbumCount = toBuyAlbumCount;
	}

	public int getToBuyDistinctCount() {
		return toBuyDistinctCount;
	}

	public void setToBuyDistinctCount(int toBuyDistinctCount) {
		this.toBuyDistinctCount = toBuyDistinctCount;
	}

	public int getBookParamCount() {
		return paraBdCount;
	}

	public void setBookParamCount(int paraBdCount) {
		this.paraBdCount = paraBdCount;
	}

	public boolean isOnMobile() {
		return onMobile;
	}

	public void setOnMobile(boolean onMobile) {
		this.onMobile = onMobile;
	}

	public boolean isOnComputer() {
		return onComputer;
	}

	public void setOnComputer(boolean onComputer) {
		this.onComputer = onComputer;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public boolean isRead() {
		return read;
	}

}

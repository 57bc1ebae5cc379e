/*
 * Parcelable pair of an integer kind and a label, with a description, that can be written to and
 * rebuilt from a Parcel through ValueObjectCreator. writeToParcel and the Parcel constructor
 * handle kind, label and description in the same order, while enabled is not written. equals
 * matches a value against an Integer or a String rather than against another ValueObject.
 */
package com.fennevik.android.bdroid.data.table;

import android.os.Parcel;
import android.os.Parcelable;

public class ValueObject implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ValueObjectCreator();

	private int kind;

	private String label;

    /**
     * Kept by the two-argument constructor unless setDescription replaces it.
     */
    private String description = "&nbsp;";

    /**
     * Not written to the Parcel, so a rebuilt instance always starts as true.
     */
    private boolean enabled = true;

	public ValueObject(int kind, String label) {
		this.kind = kind;
		this.label = label;
	}

    public ValueObject(int kind, String label, String description) {
        this.kind = kind;
        this.label = label;
        this.description = description;
    }

    /**
     * Must read in the order writeToParcel writes: int, then label, then description.
     */
    public ValueObject(Parcel in) {
        this.kind = in.readInt();
        this.label = in.readString();
        this.description = in.readString();
    }

    public int getKind() {
        return kind;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object someObject) {
        if (this == someObject) {
            return true;
        }
        // An Integer matches by kind, e.g. equals(3) is true when kind is 3.
        if (someObject instanceof Integer) {
            return kind == (Integer) someObject;
        }
        else if (someObject instanceof String) {
            // A String matches only when kind is 3 and the label is equal; another ValueObject
            // with the same values is equal only if it is the same instance.
            return (kind == 3) && label.equals(someObject);
        }
        return false;
    }

    @Override
    public String toString() {
        // String rendering shows the label alone.
        return label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kind);
        dest.writeString(label);
        dest.writeString(description);
    }
}

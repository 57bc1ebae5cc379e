/*
 * Parcelable.Creator published as ValueObject.CREATOR; it rebuilds instances through the
 * ValueObject Parcel constructor and allocates typed arrays.
 */
package com.fennevik.android.bdroid.data.table;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Package-private, so other code reaches it only through ValueObject.CREATOR.
 */
class ValueObjectCreator implements Parcelable.Creator<ValueObject> {

    @Override
    public ValueObject createFromParcel(Parcel source) {
        return new ValueObject(source);
    }

    @Override
    public ValueObject[] newArray(int size) {
        return new ValueObject[size];
    }

}

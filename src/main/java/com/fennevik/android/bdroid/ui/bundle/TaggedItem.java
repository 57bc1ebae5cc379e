/*
 * An IdentifiedItem that also carries a tag and a position; id and name are passed to the
 * superclass constructor.
 */
package com.fennevik.android.bdroid.ui.bundle;

public class TaggedItem extends IdentifiedItem {
    public String tag;
    public int position;

    public TaggedItem(final long anId,final String aTag, final String aName,int aPosition) {
        super(anId, aName);
        tag = aTag;
        position = aPosition;
    }
}

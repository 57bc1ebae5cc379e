package com.fennevik.android.bdroid.ui.bundle;

/**
 * Id and name pair. Lists that render items by toString display the name.
 */
public class IdentifiedItem {
    /**
     * L'id.
     */
    public long id;
    /**
     * Le nom.
     */
    public String name;

    /**
     * Creates a new instance of <code>IdentifiedItem</code>.
     * 
     * @param anId
     *            l'id
     * @param aName
     *            le nom
     */
    public IdentifiedItem(final long anId, final String aName) {
        id = anId;
        name = aName;
    }

    @Override
    public String toString() {
        // Returns null when the name is null.
        return name;
    }
}

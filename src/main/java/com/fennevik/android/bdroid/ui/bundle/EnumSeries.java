/*
 * Series statuses, each pairing a stored index with the string resource of its label; ALL takes
 * index -1 while the others run from 0 to 4.
 */
package com.fennevik.android.bdroid.ui.bundle;

import com.fennevik.android.bdroid.R;

public enum EnumSeries {
    ALL(-1, R.string.es_all),
    GONE(0, R.string.es_gone),
    IN_PROGRESS(1, R.string.es_in_progress),
    ONE_SHOT(2, R.string.es_one_shot),
    SUSPENDED(3, R.string.es_suspended),
    ABANDONED(4, R.string.es_abandoned);

    public final int index;
    public final int idLibelle;

    private EnumSeries(int anIndex, int anIdLibelle) {
        index = anIndex;
        idLibelle = anIdLibelle;
    }

    public static EnumSeries getByIndex(final int anIndex) {
        for (final EnumSeries anESerie : EnumSeries.values()) {
            if (anESerie.index == anIndex) {
                return anESerie;
            }
        }
        // Unknown indexes fall back to ALL: getByIndex(7) returns ALL, just as getByIndex(-1)
        // does.
        return EnumSeries.ALL;
    }
}

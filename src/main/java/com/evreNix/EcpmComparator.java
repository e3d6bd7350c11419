/*
 * Compares ad entries by their ecpm value alone.
 */
package com.evreNix;

import com.evreNix.data.AdInfoData;

import java.util.Comparator;

/** Highest ecpm first. */
class EcpmComparator implements Comparator<AdInfoData> {
    @Override
    public int compare(AdInfoData a, AdInfoData b) {
        // The arguments are swapped to reverse the order: ecpm 5 sorts before 3.
        return Integer.compare(b.getEcpm(), a.getEcpm());
    }
}

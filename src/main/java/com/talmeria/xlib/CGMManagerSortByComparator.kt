/*
 * Comparator that orders CGM history entries by ascending timestamp through compareValues, oldest
 * first.
 */
package com.talmeria.xlib

import com.talmeria.xlib.entity.CGMHistoryEntity

class CGMManagerSortByComparator : Comparator<CGMHistoryEntity> {
    override fun compare(o: CGMHistoryEntity, o1: CGMHistoryEntity): Int {
        return compareValues(o.timestamp, o1.timestamp)
    }

}

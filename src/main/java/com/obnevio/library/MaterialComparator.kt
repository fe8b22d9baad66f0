package com.obnevio.library

import com.obnevio.library.bean.Material

// Mode 0 sorts by name ascending; modes 1 and 2 sort by size and creation time descending.
class MaterialComparator<T>(private val mode: Int) : Comparator<T> {
    /**
     * Descending order comes from swapping p2 and p1. compareValues puts null first, and any other
     * mode throws.
     */
    override fun compare(p1: T, p2: T): Int = when (mode) {
        0 -> compareValues((p1 as Material).name, (p2 as Material).name)
        1 -> compareValues((p2 as Material).resourceSize, (p1 as Material).resourceSize)
        2 -> compareValues((p2 as Material).createTime, (p1 as Material).createTime)
        else -> throw NullPointerException()
    }
}

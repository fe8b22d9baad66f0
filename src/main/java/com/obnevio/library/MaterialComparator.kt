package com.obnevio.library

import com.obnevio.library.bean.Material

// Mode 0 sorts by name ascending; modes 1 and 2 sort by size and creation time descending.
class MaterialComparator<T>(private val mode: Int) : Comparator<T> {
    /**
     * Descending order comes from swapping second and first. compareValues puts null first, and
     * any other mode throws.
     */
    override fun compare(first: T, second: T): Int = when (mode) {
        0 -> compareValues((first as Material).name, (second as Material).name)
        1 -> compareValues((second as Material).resourceSize, (first as Material).resourceSize)
        2 -> compareValues((second as Material).createTime, (first as Material).createTime)
        else -> throw NullPointerException()
    }
}

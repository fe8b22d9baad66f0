/*
 * Makes position 31, the 32nd grid cell, span two columns; every other cell spans one.
 */
package com.obnevio.task.list

import androidx.recyclerview.widget.GridLayoutManager

class FrequencySpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    // “最后一天”一项占两列
    override fun getSpanSize(position: Int): Int {
        return if (position == 31) 2 else 1
    }
}

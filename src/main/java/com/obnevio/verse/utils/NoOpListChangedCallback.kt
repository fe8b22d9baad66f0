/*
 * Implements every list-change callback with an empty body, so registering it reacts to no change.
 * onItemRangeInserted only checks whether the insert filled the whole list, as in position 0 with
 * a count equal to the size, and then does nothing.
 */
package com.obnevio.verse.utils

import androidx.databinding.ObservableList

class NoOpListChangedCallback :
    ObservableList.OnListChangedCallback<ObservableList<*>>() {
    override fun onChanged(sender: ObservableList<*>) {
    }

    override fun onItemRangeChanged(sender: ObservableList<*>, positionStart: Int, itemCount: Int) {
    }

    override fun onItemRangeInserted(sender: ObservableList<*>, positionStart: Int, itemCount: Int) {
        if (positionStart == 0 && sender.size == itemCount) {

        }
    }

    override fun onItemRangeMoved(sender: ObservableList<*>, fromPosition: Int, toPosition: Int, itemCount: Int) {
    }

    override fun onItemRangeRemoved(sender: ObservableList<*>, positionStart: Int, itemCount: Int) {
    }
}

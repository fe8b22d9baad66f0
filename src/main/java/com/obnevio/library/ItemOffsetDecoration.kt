/*
 * Shifts the offsets of item views whose tag equals the fragment's large span count; Rect.offset
 * adds offset to both left and right.
 */
package com.obnevio.library

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemOffsetDecoration(private val fragment: LibraryListFragment, private val offset: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view.tag == LibraryListFragment.getSpanCountLarge(fragment)) {
            outRect.offset(offset, 0)
        }
    }
}

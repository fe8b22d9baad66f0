/*
 * Adds horizontal spacing between the two columns of the AI assistant grid. For each scenario row,
 * it walks back to the nearest title to find the row's column within that section. This means each
 * section starts again at the left column, however many items come before it. Titles, and views
 * from any other adapter, get no offset.
 */
package com.obnevio.verse.main.ai.view

import android.graphics.Rect
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 0)
class GridSpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    private val spanCount = 2

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position: Int = parent.getChildAdapterPosition(view)
        val adapter = (parent.adapter as? AiAssistantRecyclerView.AiAssistantAdapter) ?: return

        if (position != RecyclerView.NO_POSITION) {
            when (adapter.getItemViewType(position)) {
                2 -> {
                    var lastTitleIndex = -1
                    adapter.getUiModels().subList(0, position).let {
                        val listIterator = it.listIterator(it.size)
                        while (listIterator.hasPrevious()) {
                            if (listIterator.previous().scenarioItemData == null) {
                                lastTitleIndex = listIterator.nextIndex()
                                break
                            }
                        }
                    }

                    // With no earlier title, lastTitleIndex stays -1 and counting starts at 0. For
                    // example, a title at 3 and an item at 6 give index 2, which is column 0.
                    val indexInSection = position - (lastTitleIndex + 1)
                    val column = indexInSection % spanCount
                    // Splits the spacing so the two columns share the gap. With spacing 30, column
                    // 0 gets left 0 and right 15, and column 1 gets left 15 and right 0, leaving
                    // 30 between them.
                    outRect.left = column * spacing / spanCount
                    outRect.right = spacing - ((column + 1) * spacing / spanCount)
                }
                else -> {
                    outRect.left = 0
                    outRect.right = 0
                }
            }
        }
    }
}

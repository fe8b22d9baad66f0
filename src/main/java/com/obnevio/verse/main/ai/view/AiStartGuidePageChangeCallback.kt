/*
 * Keeps the guide dialog's page indicator in step with its ViewPager2 by reducing each pager
 * position modulo the guide count. A pager with more positions than guides therefore still lands
 * on a valid dot: with 3 guides, position 7 shows as dot 1. When the binding is null, the update
 * is skipped.
 */
package com.obnevio.verse.main.ai.view

import androidx.viewpager2.widget.ViewPager2

class AiStartGuidePageChangeCallback(val dialog: AiStartGuideDialog) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        dialog.binding?.aiIndicatorView
            ?.onPageScrolled(
                position % dialog.guidesAdapter.guideCount,
                positionOffset,
                positionOffsetPixels,
            )
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val realPosition = position % dialog.guidesAdapter.guideCount
        dialog.binding?.aiIndicatorView?.onPageSelected(realPosition)
    }
}

/*
 * Advances the guide pager by one page every 3000 ms while the ad layout is untouched, and reposts
 * itself until the pager or adapter is missing or only one guide remains.
 */
package com.obnevio.verse.main.ai.view

class AutoScrollTask(private val owner: AiStartGuideDialog) : Runnable {
    override fun run() {
        val pager = owner.binding?.aiGuideAreaAd ?: return
        pager.adapter ?: return
        if (owner.guidesAdapter.guideCount <= 1) return
        // A null binding or ad layout counts as touched: the page stays where it is, but the task
        // still reposts.
        if (owner.binding?.adLayout?.isTouched == false) {
            pager.setCurrentItem(pager.currentItem + 1, true)
        }
        pager.postDelayed(this, 3000L)
    }
}

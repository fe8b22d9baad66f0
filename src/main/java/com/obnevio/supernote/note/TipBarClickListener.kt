/*
 * Routes tip bar clicks to a super note fragment. Mode 0 handles the icon, mode 1 tracks
 * click_rte_tip_bar and then handles the bar, and other modes throw.
 */
package com.obnevio.supernote.note

import android.view.View

/**
 * tip bar 点击监听
 */
internal class TipBarClickListener(
        private val mode:Int,
        private val target:Any
): View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                (target as SuperNoteFragment).onTipBarIconClick()
            }
            1 -> {
                (target as SuperNoteFragment).trackEvent("click_rte_tip_bar")
                (target as SuperNoteFragment).onTipBarClick()
            }
            else -> throw NullPointerException()
        }
    }
}

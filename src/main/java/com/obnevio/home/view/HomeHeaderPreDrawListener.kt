/*
 * Runs once, just before the first draw of the header's row, and checks whether the row is wider
 * than its FrameLayout parent. If it is, it slides the row left far enough to show the hidden
 * part, slides it back, and stores a day stamp under the header's animation key. The listener then
 * removes itself, so each registration yields at most one pass.
 */
package com.obnevio.home.view

import android.animation.ObjectAnimator
import android.text.format.DateUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.evernote.PreferenceUtil

class HomeHeaderPreDrawListener(private val headerView: HomeHeaderView, private val container: LinearLayout) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // The parent must be a FrameLayout or this cast throws; for a 1200 px row in a 1000 px
        // parent, shift is 200 and the row slides to -200.
        val shift = container.width - (container.parent as FrameLayout).width

        if (shift > 0) {
            // Slide the header left to reveal the overflow, then slide it back
            val last = -shift.toFloat()
            val open = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, 0f, last)
            val close = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, last, 0f)
            // Both animators start together, but the delays stagger them: open runs from 2000 to
            // 2700 ms, then the row rests until close runs from 3000 to 3700 ms.
            open.duration = 700
            open.startDelay = 2000
            close.duration = 700
            close.startDelay = 3000
            open.start()
            close.start()
            // Remember the start of the current day
            PreferenceUtil.preferences().edit().putLong(headerView.animTimeKey,
                    System.currentTimeMillis() - System.currentTimeMillis() % DateUtils.DAY_IN_MILLIS).apply()
        }
        // Removing itself stops the check and animation from running on every later frame;
        // returning true lets this frame draw.
        container.viewTreeObserver.removeOnPreDrawListener(this)
        return true

    }
}

/*
 * Widens a view's touch area by expandPx on every side by installing a TouchDelegate on its parent
 * view, computed when the runnable runs.
 */
package com.obnevio.verse.tag.view.adapter

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import logging.Logger

class TouchRegionExpander(
    private val view: View,
    private val parentView: View,
    private val expandPx: Int
) : Runnable {
    override fun run() {
        val viewRect = Rect()
        // getHitRect gives the parent's coordinates, which the parent's delegate expects; e.g.
        // (10,10,50,50) with expandPx 8 becomes (2,2,58,58).
        view.getHitRect(viewRect)
        viewRect.left -= expandPx
        viewRect.top -= expandPx
        viewRect.right += expandPx
        viewRect.bottom += expandPx

        if (Logger.isEnabled(3, null)) {
            Logger.log(3, "expand touch region $viewRect", null)
        }
        parentView.touchDelegate = TouchDelegate(viewRect, view)
    }
}

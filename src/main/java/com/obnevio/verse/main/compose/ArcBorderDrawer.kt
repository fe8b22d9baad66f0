/*
 * Draws the element's own content first, then overlays a brace-like curve on the left edge, a
 * horizontal line from the curve's tip to the right edge and a filled arrowhead, all in
 * VersePrimaryColor. Each shape clears whatever path getUpgradePath returns before building it, so
 * one shape's segments are not drawn again with the next.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.obnevio.verse.compose.theme.VersePrimaryColor

internal object ArcBorderDrawer : (ContentDrawScope) -> Unit {
    override fun invoke(drawScope: ContentDrawScope) {
        drawScope.drawContent()
        val width = drawScope.size.width
        val height = drawScope.size.height
        // The curve reaches d to the right; with width 200 and height 80, d is 50.
        val d = width / 4
        getUpgradePath().reset()
        getUpgradePath().moveTo(0f, 0f)
        // Upper quarter-arc from the top-left corner (0,0) to (d, h/4); the zero-sweep arcTo that
        // follows only adds a straight line down to (d, 3h/4).
        getUpgradePath().arcTo(Rect(-d, 0f, d, height / 2), -90f, 90f, false)
        getUpgradePath().arcTo(
            Rect(-d, height / 2, d, height),
            0f,
            0f,
            false
        )
        // forceMoveTo jumps to the bottom-left (0,h) and sweeps back up to (d, 3h/4), closing the
        // lower half of the brace.
        getUpgradePath().arcTo(
            Rect(-d, height / 2, d, height),
            90f,
            -90f,
            true
        )
        with(drawScope) {
            val dp = 0.9f.dp
            drawPath(
                getUpgradePath(),
                VersePrimaryColor,
                style = Stroke(width = dp.toPx(), cap = StrokeCap.Square)
            )
        }
        getUpgradePath().reset()
        // The line starts at the brace tip (d, h/2), so with the numbers above it runs from x 50
        // to 200 at y 40.
        getUpgradePath().moveTo(d, height / 2)
        getUpgradePath().lineTo(width, height / 2)
        with(drawScope) {
            drawPath(
                getUpgradePath(),
                VersePrimaryColor,
                style = Stroke(width = 0.9f.dp.toPx())
            )
        }
        getUpgradePath().reset()
        // Triangle corners are (w - h/4, 3h/8), (w - h/4, 5h/8) and (w, h/2); with width 200 and
        // height 80 that is (180,30), (180,50), (200,40), a right-pointing arrowhead on the line.
        getUpgradePath().moveTo(
            width - (height / 4),
            (height / 2) - ((height / 2) / 4),
        )
        getUpgradePath().lineTo(
            width - (height / 4),
            (height / 4) + (height / 2) - ((height / 2) / 4),
        )
        getUpgradePath().lineTo(
            width,
            (height / 8) + (height / 2) - ((height / 2) / 4),
        )
        getUpgradePath().close()
        drawScope.drawPath(getUpgradePath(), VersePrimaryColor, style = Fill)
        getUpgradePath().close()
    }

}

/*
 * Paints a colored, blurred, offset shadow behind the content by drawing a rounded rectangle. The
 * rectangle's fill is fully transparent while its paint carries a shadow layer, so only the shadow
 * shows. Spread scales the canvas about the center, and the save/restore pair undoes that scale.
 * hideShadow returns the modifier untouched.
 */
package com.obnevio.verse.extentions

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.scale
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp

/**
 * 自定义Modifier来添加带颜色和透明度的阴影
 * @param color 阴影颜色
 * @param alpha 阴影透明度
 * @param borderRadius 阴影的圆角半径
 * @param offsetX 阴影在X轴的偏移量
 * @param offsetY 阴影在Y轴的偏移量
 * @param blurRadius 阴影的模糊程度
 */
fun Modifier.drawColoredShadow(
    color: Color,
    alpha: Float,
    borderRadius: Dp,
    offsetX: Dp,
    offsetY: Dp,
    blurRadius: Dp,
    spread: Dp,
    hideShadow: Boolean = false
) = if (hideShadow) this else this.drawBehind {
    val fillColor = color.copy(alpha = 0f).toArgb()
    val shadowColor = color.copy(alpha = alpha).toArgb()
    // 获取底层画布
    drawIntoCanvas { canvas ->
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        // 填充色
        frameworkPaint.color = fillColor
        // 设置阴影颜色和模糊半径
        frameworkPaint.setShadowLayer(
            blurRadius.toPx(),
            offsetX.toPx(),
            offsetY.toPx(),
            shadowColor
        )
        // 保存画布状态
        canvas.save()

        // Each side grows by the spread. For example, a 100×50 px box with 10 px spread gives sx =
        // 1.2 and sy = 1.4, so the rectangle becomes 120×70 px. Zero or negative spread skips
        // scaling.
        spread.toPx().takeIf { it > 0 }?.let {
            val sx = it / size.width * 2 + 1
            val sy = it / size.height * 2 + 1
            canvas.scale(sx, sy, center.x, center.y)
        }

        // 在画布上绘制带有阴影的矩形
        canvas.drawRoundRect(
            0f,
            0f,
            size.width,
            size.height,
            borderRadius.toPx(),
            borderRadius.toPx(),
            paint
        )
        // 恢复画布状态
        canvas.restore()
    }
}

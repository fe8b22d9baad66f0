package com.evernote.android.pagecam

import android.graphics.Point
import android.view.View

/**
 * A document outline found in a camera frame: the detection confidence, the frame index (flags) and
 * the four corners, point 1 top left, 2 top right, 3 bottom left, 4 bottom right. Instances come
 * from a small pool: [obtain] takes one, [recycle] gives it back.
 */
data class DetectedQuad(
    var confidence: Int = 0,
    var frameIndex: Int = 0,
    var point1X: Int = 0,
    var point1Y: Int = 0,
    var point2X: Int = 0,
    var point2Y: Int = 0,
    var point3X: Int = 0,
    var point3Y: Int = 0,
    var point4X: Int = 0,
    var point4Y: Int = 0,
) {
    val flags: Int get() = frameIndex

    var topLeftX: Int get() = point1X; set(value) { point1X = value }
    var topLeftY: Int get() = point1Y; set(value) { point1Y = value }
    var topRightX: Int get() = point2X; set(value) { point2X = value }
    var topRightY: Int get() = point2Y; set(value) { point2Y = value }
    var bottomLeftX: Int get() = point3X; set(value) { point3X = value }
    var bottomLeftY: Int get() = point3Y; set(value) { point3Y = value }
    var bottomRightX: Int get() = point4X; set(value) { point4X = value }
    var bottomRightY: Int get() = point4Y; set(value) { point4Y = value }

    val left: Int get() = left()
    val top: Int get() = top()
    val right: Int get() = right()
    val bottom: Int get() = bottom()

    fun left(): Int = minOf(minOf(point1X, point2X), minOf(point3X, point4X))
    fun top(): Int = minOf(minOf(point1Y, point2Y), minOf(point3Y, point4Y))
    fun right(): Int = maxOf(maxOf(point1X, point2X), maxOf(point3X, point4X))
    fun bottom(): Int = maxOf(maxOf(point1Y, point2Y), maxOf(point3Y, point4Y))

    /** The centre of the bounding box, written into [point] when one is given. */
    fun center(point: Point?): Point = (point ?: Point()).apply { set((left() + right()) / 2, (top() + bottom()) / 2) }

    fun getCenter(point: Point?): Point = center(point)

    /** A quad with some confidence and an area, lying inside [view]. */
    fun isValid(view: View): Boolean =
        confidence > 0 && left() < right() && top() < bottom() &&
            left() >= 0 && top() >= 0 && right() <= view.width && bottom() <= view.height

    /** Reads confidence, frame index and the eight corner values in that order. */
    fun setCoordinates(data: IntArray) {
        confidence = data[0]
        frameIndex = data[1]
        point1X = data[2]; point1Y = data[3]
        point2X = data[4]; point2Y = data[5]
        point3X = data[6]; point3Y = data[7]
        point4X = data[8]; point4Y = data[9]
    }

    fun recycle() {
        synchronized(POOL) {
            if (POOL.size < POOL_SIZE && POOL.none { it === this }) POOL.addLast(this)
        }
    }

    companion object {
        private const val POOL_SIZE = 16
        private val POOL = ArrayDeque<DetectedQuad>()

        @JvmStatic
        @JvmOverloads
        fun obtain(
            confidence: Int = 0, frameIndex: Int = 0,
            point1X: Int = 0, point1Y: Int = 0, point2X: Int = 0, point2Y: Int = 0,
            point3X: Int = 0, point3Y: Int = 0, point4X: Int = 0, point4Y: Int = 0,
        ): DetectedQuad {
            val quad = synchronized(POOL) { POOL.removeLastOrNull() } ?: DetectedQuad()
            quad.setCoordinates(intArrayOf(confidence, frameIndex, point1X, point1Y, point2X, point2Y,
                point3X, point3Y, point4X, point4Y))
            return quad
        }
    }
}

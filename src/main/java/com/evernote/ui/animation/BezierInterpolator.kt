package com.evernote.ui.animation

import android.animation.TimeInterpolator
import androidx.core.view.animation.PathInterpolatorCompat

/** Cubic Bezier easing through the control points (x1, y1) and (x2, y2). */
class BezierInterpolator(x1: Float, y1: Float, x2: Float, y2: Float) :
    TimeInterpolator by PathInterpolatorCompat.create(x1, y1, x2, y2)

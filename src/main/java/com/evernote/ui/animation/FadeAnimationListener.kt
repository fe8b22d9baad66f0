/*
 * Maps animation start and end onto fade-in and fade-out; onFadeCancel is reached only through
 * cancel(), not from any animation callback.
 */
package com.evernote.ui.animation

import android.view.animation.Animation

/** An animation listener told when a fade starts ([onFadeIn]) and ends ([onFadeOut]). */
abstract class FadeAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        onFadeIn(animation)
    }

    override fun onAnimationEnd(animation: Animation?) {
        onFadeOut(animation)
    }

    override fun onAnimationRepeat(animation: Animation) {}

    fun cancel() {
        // No animation is passed, so implementations must accept null.
        onFadeCancel(null)
    }

    abstract fun onFadeIn(animation: Animation?)

    abstract fun onFadeOut(animation: Animation?)

    abstract fun onFadeCancel(animation: Animation?)
}

/*
 * Tracks the soft-keyboard (IME) show/hide animation, writing each phase to modelStateMutable and
 * the keyboard's bottom inset to intStateMutable. The framework calls onPrepare, then onStart,
 * then onProgress once per frame, then onEnd. So each animation publishes Completed, Ready,
 * repeated Upgrading, then Failed.
 */
package com.obnevio.verse.main.compose

import android.view.View
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsAnimationCompat.BoundsCompat
import androidx.core.view.WindowInsetsAnimationCompat.Callback
import androidx.core.view.WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsCompat.Type.ime

/**
 * Publishes the IME animation phase and the current IME bottom inset
 * to intStateMutable + modelStateMutable.
 */
class ControlFocusInsetsAnimationCallback(view: View) :
    Callback(DISPATCH_MODE_STOP) {

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        super.onPrepare(animation)
        modelStateMutable.value = SpaceUpgradeState.Completed
    }

    override fun onStart(
        animation: WindowInsetsAnimationCompat,
        bounds: BoundsCompat,
    ): BoundsCompat {
        modelStateMutable.value = SpaceUpgradeState.Ready
        return super.onStart(animation, bounds)
    }

    /**
     * Only the ime() inset is read, so other inset types such as system bars never reach
     * intStateMutable. The insets are returned unchanged to the caller.
     */
    override fun onProgress(insets: WindowInsetsCompat,runningAnimations: List<WindowInsetsAnimationCompat>): WindowInsetsCompat {
        intStateMutable.value = insets.getInsets(ime()).bottom
        modelStateMutable.value = SpaceUpgradeState.Upgrading
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        super.onEnd(animation)
        modelStateMutable.value = SpaceUpgradeState.Failed
    }

}

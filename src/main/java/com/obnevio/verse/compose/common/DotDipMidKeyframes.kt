package com.obnevio.verse.compose.common

import androidx.compose.animation.core.KeyframesSpec

/**
 * Keyframes that stay at 1.0 and dip to 0.4 at 650 ms.
 */
internal object DotDipMidKeyframes : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(config: KeyframesSpec.KeyframesSpecConfig<Float>) {
        with(config) {
            // The value falls from 1.0 to 0.4 at 650 ms, is back at 1.0 by 1350 ms, and holds
            // there.
            durationMillis = 2000
            1.0f at 0
            1.0f at 2000
            0.4f at 650
            1.0f at 1350
        }
    }
}

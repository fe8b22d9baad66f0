package com.obnevio.verse.compose.common

import androidx.compose.animation.core.KeyframesSpec

/**
 * Keyframes that stay at 1.0 and dip to 0.4 at 1350 ms.
 */
internal object DotDipLateKeyframes : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(config: KeyframesSpec.KeyframesSpecConfig<Float>) {
        with(config) {
            // The value holds at 1.0 until 650 ms, falls to 0.4 at 1350 ms, and then rises back to
            // 1.0 by 2000 ms.
            durationMillis = 2000
            1.0f at 0
            1.0f at 2000
            1.0f at 650
            0.4f at 1350
        }
    }
}

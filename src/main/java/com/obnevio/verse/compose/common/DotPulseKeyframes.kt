package com.obnevio.verse.compose.common

import androidx.compose.animation.core.KeyframesSpec

/**
 * Keyframes that start and end at 0.4 and hold 1.0 in the middle of the cycle.
 */
internal object DotPulseKeyframes : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(config: KeyframesSpec.KeyframesSpecConfig<Float>) {
        with(config) {
            // The keyframes are listed out of order but are placed by their time. The value rises
            // from 0.4 to 1.0 over 0–650 ms and holds until 1350 ms.
            durationMillis = 2000
            0.4f at 0
            0.4f at 2000
            1.0f at 650
            1.0f at 1350
        }
    }
}

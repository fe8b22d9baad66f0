package com.evernote.ui.skittles

import java.util.Optional

/**
 * Adds up scroll distance; once it passes [THRESHOLD_PX] it reports the direction (true: down).
 * Smaller moves give an empty result. [reset] starts a fresh count.
 */
class SkittleManager {
    private var distance = 0

    fun evaluateScroll(scrollY: Int, oldScrollY: Int): Optional<Boolean> {
        val delta = scrollY - oldScrollY
        if (delta == 0) {
            return Optional.empty()
        }
        if (distance != 0 && (distance > 0) != (delta > 0)) {
            distance = 0
        }
        distance += delta
        return if (Math.abs(distance) >= THRESHOLD_PX) Optional.of(distance > 0) else Optional.empty()
    }

    fun reset() {
        distance = 0
    }

    companion object {
        private const val THRESHOLD_PX = 48
    }
}

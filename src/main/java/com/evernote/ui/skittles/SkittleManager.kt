package com.evernote.ui.skittles

import java.util.concurrent.atomic.AtomicBoolean

/** Tracks whether the note has been scrolled down, which keeps the edit skittle expanded. */
class SkittleManager {
    private val scrolled = AtomicBoolean(false)

    fun evaluateScroll(scrollY: Int, oldScrollY: Int): AtomicBoolean {
        if (scrollY != oldScrollY) {
            scrolled.set(scrollY > oldScrollY)
        }
        return scrolled
    }

    fun reset() {
        scrolled.set(false)
    }
}

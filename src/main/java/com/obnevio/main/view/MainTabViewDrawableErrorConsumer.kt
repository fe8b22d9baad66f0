package com.obnevio.main.view

import io.reactivex.functions.Consumer

/**
 * Ignores icon load failures so the tab keeps its previous icon.
 */
object MainTabViewDrawableErrorConsumer : Consumer<Throwable> { override fun accept(e: Throwable) {
 // Errors are ignored.
 }
    }

package com.obnevio.main.view

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * On an icon load failure the tab keeps its previous icon and [onDone] runs, as after a load.
 */
class MainTabViewDrawableErrorConsumer(private val onDone: Action) : Consumer<Throwable> { override fun accept(e: Throwable) {
 onDone.run()
 }
    }

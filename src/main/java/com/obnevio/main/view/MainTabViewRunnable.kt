package com.obnevio.main.view

import io.reactivex.functions.Action
import io.reactivex.internal.functions.Functions

/**
 * Loads the icon for tab index, then marks it selected and switches fragments.
 */
class MainTabViewRunnable(
        val view: MainTabView,
        val index: Int): Action {

        override fun run() {
            // Failed icon loads are swallowed by the error consumer.
            MainTabView.loadIconObservable(view, index).subscribe(
                    MainTabViewDrawableConsumer(
                        this@MainTabViewRunnable
                    ),
                    MainTabViewDrawableErrorConsumer,
                    MainTabViewPostAction(
                        this@MainTabViewRunnable
                    ),
                    Functions.emptyConsumer()
                )
        }
    }

/*
 * Starts a tab switch by subscribing to the tab's icon load. MainTabViewDrawableConsumer applies
 * the icon, and a MainTabViewPostAction runs on completion or, through the error consumer, on
 * failure. Each run makes a new subscription whose Disposable is not kept.
 */
package com.obnevio.main.view

import io.reactivex.functions.Action
import io.reactivex.internal.functions.Functions

class MainTabViewRunnable(
        val view: MainTabView,
        val index: Int): Action {

        override fun run() {
            // A failed icon load keeps the previous icon; the switch goes on as after a load.
            MainTabView.loadIconObservable(view, index).subscribe(
                    MainTabViewDrawableConsumer(
                        this@MainTabViewRunnable
                    ),
                    MainTabViewDrawableErrorConsumer(
                        MainTabViewPostAction(
                            this@MainTabViewRunnable
                        )
                    ),
                    MainTabViewPostAction(
                        this@MainTabViewRunnable
                    ),
                    Functions.emptyConsumer()
                )
        }
    }

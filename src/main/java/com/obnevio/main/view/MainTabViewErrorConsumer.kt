/*
 * A no-op error handler for Rx subscriptions, with no logging.
 */
package com.obnevio.main.view

import io.reactivex.functions.Consumer

object MainTabViewErrorConsumer : Consumer<Throwable> { override fun accept(e: Throwable) {
 // Errors are ignored.
 }
    }

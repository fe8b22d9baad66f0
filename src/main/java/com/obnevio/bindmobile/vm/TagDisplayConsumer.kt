package com.obnevio.bindmobile.vm

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin error handler to the RxJava [Consumer] the plugins take. Only kind 1 (an error
 * handler) is used.
 */
class TagDisplayConsumer(private val handler: (Throwable) -> Unit, private val kind: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        handler(t)
    }
}

package com.obnevio.verse.main.ai.chat

/**
 * Adapts a Kotlin lambda to the io.reactivex.functions.Consumer consumer interface so it can be passed where io.reactivex.functions.Consumer is
 * expected.
 */
class FunctionConsumer(@JvmField val callback: (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        callback.invoke(t)
    }
}

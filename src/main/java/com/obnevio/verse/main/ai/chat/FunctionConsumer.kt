package com.obnevio.verse.main.ai.chat

/**
 * Adapts a Kotlin lambda to the oa.f consumer interface so it can be passed where oa.f is
 * expected.
 */
class FunctionConsumer(@JvmField val callback: (Any?) -> Unit) : oa.f<Any?> {

    override fun accept(t: Any?) {
        callback.invoke(t)
    }
}

/*
 * Adapts a Kotlin function to an RxJava Consumer. Kind 2 hands the item and the function to
 * ActionNotificationPipeline.acceptResponse; every other kind calls the function directly with the
 * item.
 */
package com.obnevio.privacy

import com.obnevio.verse.editor.ce.event.ActionNotificationPipeline
import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (Any?) -> Unit, private val kind: Int) :
        Consumer<Any?> {

    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                function(t)
            }
            1 -> {
                function(t)
            }
            2 -> {
                ActionNotificationPipeline.acceptResponse(t, function)
            }
            3 -> {
                function(t)
            }
            4 -> {
                function(t)
            }
            else -> {
                function(t)
            }
        }
    }
}

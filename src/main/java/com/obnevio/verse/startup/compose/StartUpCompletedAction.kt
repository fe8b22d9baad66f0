/*
 * Wraps a completion callback as a Function0 that simply forwards each invocation.
 */
package com.obnevio.verse.startup.compose

internal class StartUpCompletedAction(val onStartUpCompleted: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onStartUpCompleted.invoke()
    }
}

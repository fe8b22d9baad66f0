/*
 * Wraps an optional list-retry handler; a null handler makes each invocation a no-op.
 */
package com.obnevio.verse.main.compose

internal class ListRetryClickAction(
    private val onListRetryClick: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onListRetryClick?.invoke()
    }
}

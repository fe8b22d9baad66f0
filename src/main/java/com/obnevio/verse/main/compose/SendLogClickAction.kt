/*
 * Wraps an optional send-log handler; a null handler makes each invocation a no-op.
 */
package com.obnevio.verse.main.compose

internal class SendLogClickAction(
    private val onSendLogClick: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onSendLogClick?.invoke()
    }
}

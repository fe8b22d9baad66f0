/*
 * Zero-argument action that forwards each call to onClearUnRead.
 */
package com.obnevio.verse.message.compose

internal class ClearUnReadAction(private val onClearUnRead: () -> Unit) : (() -> Unit) {
    override fun invoke() = onClearUnRead()
}

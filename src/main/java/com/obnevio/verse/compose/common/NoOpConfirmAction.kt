/*
 * Does nothing when invoked; a shared empty () -> Unit callback.
 */
package com.obnevio.verse.compose.common

internal object NoOpConfirmAction : () -> Unit {
    override fun invoke() {}
}

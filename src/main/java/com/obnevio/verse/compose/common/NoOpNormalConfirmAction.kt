/*
 * Does nothing when invoked; a shared empty () -> Unit callback.
 */
package com.obnevio.verse.compose.common

internal object NoOpNormalConfirmAction : () -> Unit {
    override fun invoke() {}
}

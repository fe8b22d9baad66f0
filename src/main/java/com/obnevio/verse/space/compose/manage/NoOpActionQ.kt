/*
 * Stateless singleton whose invoke does nothing, usable wherever a () -> Unit is required.
 */
package com.obnevio.verse.space.compose.manage

internal object NoOpActionQ : () -> Unit {
    override fun invoke() {
    }
}

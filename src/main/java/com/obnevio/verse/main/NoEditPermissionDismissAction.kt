/*
 * The listener for the no-edit-permission alert's single button; invoking it does nothing.
 */
package com.obnevio.verse.main

internal object NoEditPermissionDismissAction : () -> Unit {
    override fun invoke() = Unit
}

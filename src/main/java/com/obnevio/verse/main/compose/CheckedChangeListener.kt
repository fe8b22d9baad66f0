/*
 * Adapts a one-argument checked callback to a two-argument one by appending the permission flag
 * fixed at construction.
 */
package com.obnevio.verse.main.compose

internal class CheckedChangeListener(
    private val onCheckedChange: (Boolean, Boolean) -> Unit,
    private val permissionEnabled: Boolean
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        onCheckedChange(isChecked, permissionEnabled)
    }
}

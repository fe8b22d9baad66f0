/*
 * Retry action that forwards a click to the permission-list retry callback.
 */
package com.obnevio.verse.compose.widget.member

private class RetryPermissionLoadAction(
    private val onSpaceMemberPermissionRetryClicked: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onSpaceMemberPermissionRetryClicked()
    }
}

/*
 * Suspending effect body that just runs the permission-list initialization callback.
 */
package com.obnevio.verse.compose.widget.member

private suspend fun initPermissionListEffect(onInitSpaceMemberPermissionList: () -> Unit) {
    onInitSpaceMemberPermissionList()
}

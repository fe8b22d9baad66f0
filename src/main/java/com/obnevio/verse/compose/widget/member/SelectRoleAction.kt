/*
 * Row-click action that writes the tapped role into the shared selection state, which
 * ConfirmSelectionAction later reads.
 */
package com.obnevio.verse.compose.widget.member

import androidx.compose.runtime.MutableState
import com.obnevio.microservice.verse.meta.VerseRole

private class SelectRoleAction(
    private val currentSelectedPermissionRole: MutableState<VerseRole?>
) : (VerseRole) -> Unit {

    override fun invoke(role: VerseRole) {
        currentSelectedPermissionRole.value = role
    }
}

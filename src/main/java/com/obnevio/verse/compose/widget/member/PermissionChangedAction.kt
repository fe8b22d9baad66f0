/*
 * Wraps the role-change callback so that the change is reported first and, when auto focus is on,
 * a shared flag asks for the keyboard.
 */
package com.obnevio.verse.compose.widget.member

import androidx.compose.runtime.MutableState
import com.obnevio.microservice.verse.meta.VerseRole

private class PermissionChangedAction(
    private val onUserChangedPermission: (VerseRole) -> Unit,
    private val autoRequestFocus: Boolean,
    private val showKeyboardAfterUserChangedPermission: MutableState<Boolean>
) : (VerseRole) -> Unit {

    override fun invoke(it: VerseRole) {
        onUserChangedPermission(it)
        // The flag is raised only with auto focus enabled; ShowPermissionPopupAction resets it to
        // false.
        if (autoRequestFocus) {
            showKeyboardAfterUserChangedPermission.value = true
        }
    }
}

/*
 * Stores each change of the invite field into the shared input state, which ConfirmMemberInvite
 * later validates.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState

internal class InviteInputChangeHandler(
    private val inputStringHolder: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        inputStringHolder.value = it
    }

}

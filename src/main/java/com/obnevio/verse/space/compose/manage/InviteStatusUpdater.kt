/*
 * Acts as a suspend effect that sets the invite-open flag from the current member list state each
 * time it is invoked.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import verse.model.GroupSpaceType
import verse.model.MemberListState

internal class InviteStatusUpdater(
    private val uiState: State<MemberListState>,
    private val isInviteOpen: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This is true only for a Loaded state whose space has inviteStatus equal to
        // GroupSpaceType.code. Any other state or a null space writes false, so the flag is
        // cleared rather than kept.
        isInviteOpen.value =
            (uiState.value as? MemberListState.Loaded)?.space?.inviteStatus == GroupSpaceType.code
    }
}

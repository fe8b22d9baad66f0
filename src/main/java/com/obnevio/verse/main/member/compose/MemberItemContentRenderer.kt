/*
 * Holds everything one member row needs and turns it into a single no-argument composable lambda
 * that draws MemberItemContent for that member.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obnevio.microservice.verse.meta.VerseRole
import popup.PopupWindowUiState
import verse.model.VerseDestination
import verse.model.VerseMember

/**
 * All fields are vals fixed at construction, so showing a different member, destination or popup
 * state needs a new instance.
 */
private class MemberItemContentRenderer constructor(
    private val modifier: Modifier,
    private val noteMember: VerseMember,
    private val viewType: VerseDestination,
    private val verseMemberPermissionListLoadState: PopupWindowUiState,
    private val onNoteMemberPermissionChangedByUser:
    (noteMember: VerseMember, changedTo: VerseRole) -> Unit,
    private val onNoteMemberRemoved: (noteMember: VerseMember) -> Unit
) : @Composable () -> Unit {
    /**
     * The popup load state is handed on under the name uiState. Both callbacks are forwarded
     * unchanged, so permission changes and removals from the row reach the caller's handlers
     * directly.
     */
    @Composable
    override fun invoke() {
        // Arguments are passed by name, so their order need not follow MemberItemContent's
        // parameters.
        MemberItemContent(
            modifier = modifier,
            noteMember = noteMember,
            viewType = viewType,
            uiState = verseMemberPermissionListLoadState,
            onNoteMemberPermissionChangedByUser = onNoteMemberPermissionChangedByUser,
            onNoteMemberRemoved = onNoteMemberRemoved
        )
    }
}

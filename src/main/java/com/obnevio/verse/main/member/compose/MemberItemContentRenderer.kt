package com.obnevio.verse.main.member.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.obnevio.microservice.verse.meta.VerseRole
import popup.PopupWindowUiState
import verse.model.VerseDestination
import verse.model.VerseMember

/**
 * Holds one member row's arguments so the row can be passed on as a composable lambda.
 */
private class MemberItemContentRenderer constructor(
    private val modifier: Modifier,
    private val noteMember: VerseMember,
    private val viewType: VerseDestination,
    private val verseMemberPermissionListLoadState: PopupWindowUiState,
    private val onNoteMemberPermissionChangedByUser:
    (noteMember: VerseMember, changedTo: VerseRole) -> Unit,
    private val onNoteMemberRemoved: (noteMember: VerseMember) -> Unit
) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Arguments are passed positionally, so this order must match MemberItemContent's
        // parameter order; the two callbacks have different types, but a reordering of the
        // same-typed ones would still compile.
        MemberItemContent(
            modifier,
            verseMemberPermissionListLoadState,
            noteMember,
            viewType,
            onNoteMemberRemoved,
            onNoteMemberPermissionChangedByUser
        )
    }
}

package com.obnevio.verse.space.compose.member

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.obnevio.microservice.verse.meta.VerseRole
import verse.model.VerseDestination
import verse.model.VerseMember
import popup.PopupWindowUiState

// Re-runs MemberItemContent with the captured arguments when its scope is recomposed.
private class MemberItemRecomposeBlock(
    val modifier: Modifier?,
    val viewType: VerseDestination?,
    val spaceMember: VerseMember?,
    val verseMemberPermissionListLoadState: PopupWindowUiState?,
    val onSpaceMemberPermissionChangedByUser: ((spaceMember: VerseMember, role: VerseRole) -> Unit)?,
    val onSpaceMemberRemoved: ((spaceMember: VerseMember?) -> Unit)?,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed value is ignored; the captured flags are reused with bit 1 set, forcing
     * the restarted call to recompose.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Argument order differs from the field order: flags and composer come first, then
        // modifier, load state, member, view type and the two callbacks.
        MemberItemContent(
            changedFlags or 1, defaultFlags, composer, modifier, verseMemberPermissionListLoadState, spaceMember, viewType,
            onSpaceMemberRemoved,
            onSpaceMemberPermissionChangedByUser,
        )
    }
}

package com.obnevio.verse.space.compose.member

import androidx.compose.runtime.Composable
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
) : @Composable () -> Unit {
    /**
     * Re-runs the row with the captured arguments; the flags are left to the compose runtime.
     */
    @Composable
    override fun invoke() {
        MemberItemContent(
            modifier = modifier ?: Modifier,
            viewType = viewType!!,
            spaceMember = spaceMember!!,
            popupUiState = verseMemberPermissionListLoadState,
            onSpaceMemberPermissionChangedByUser = onSpaceMemberPermissionChangedByUser!!,
            onSpaceMemberRemoved = { onSpaceMemberRemoved?.invoke(it) },
        )
    }
}

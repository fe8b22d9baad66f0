/*
 * Starts the member-invite flow once ShareViewModel.checkNetworkOrToast() passes: it raises the
 * invite dialog flag, requests the current user's roles in the note, and hides the bottom sheet in
 * a coroutine.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import com.obnevio.verse.main.model.CreateShareParameter
import com.obnevio.verse.main.model.TreeActionState
import com.obnevio.verse.main.viewmodel.ShareViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SpaceMemberInviteAction(
    private val shareViewModel: ShareViewModel,
    private val shareParameter: CreateShareParameter,
    private val coroutineScope: CoroutineScope,
    private val showSpaceMemberInviteDialog: MutableState<Boolean>,
    private val modalBottomSheetState: CustomModalBottomSheetState,
    private val closedType: MutableState<TreeActionState>,
) : () -> Unit {

    override fun invoke() {
        if (ShareViewModel.checkNetworkOrToast()) {
            showSpaceMemberInviteDialog.value = true
            shareViewModel.getCurrentUserRoleListInNote(shareParameter.spaceGuid, shareParameter.verseNoteGuid)
            coroutineScope.launch {
                // Records None as the close reason before hide(), where closeBottomSheet records
                // Idle, so whatever reads closedType sees a different value for this close.
                closedType.value = TreeActionState.None
                modalBottomSheetState.hide()
            }
        }
    }
}

/*
 * Serves as the composable content lambda for a BoxWithConstraints scope and renders
 * SpaceSharedScreen with the manage view model. It connects the screen's callbacks to three
 * things: hiding the bottom sheet, opening or closing the invite link in the view model, and the
 * invite-open flag. The flag is read once per composition to pass its value, and read again
 * whenever sharing is started.
 */
package com.obnevio.verse.space.compose.manage

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ManageScreenContent(
    private val spaceManageViewModel: SpaceManageViewModel,
    private val isInviteOpen: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val activity: AppCompatActivity,
) : @Composable (BoxWithConstraintsScope) -> Unit {

    /**
     * ComposableTarget ties this lambda to the UI applier, so it can only be called where UI-node
     * composables are allowed.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        // The arguments are positional: the view model, the dismiss callback, the invite toggle
        // callback, the current flag value, the flag setter, the share history and the share
        // callback.
        SpaceSharedScreen(
            spaceManageViewModel,
            {
                // hide() suspends and this callback is not a coroutine, so it is launched on the
                // held scope and returns at once.
                coroutineScope.launch {
                    modalBottomSheetState.hide()
                }
            },
            {
                // The toggle only forwards to the view model; the flag itself changes through the
                // setter passed below.
                if (it) {
                    spaceManageViewModel.openInviteLink()
                } else {
                    spaceManageViewModel.closeInviteLink()
                }
            },
            isInviteOpen.value,
            // the setter is kept across recompositions as long as the state object stays the same
            remember(isInviteOpen) {
                { isOpen: Boolean ->
                    isInviteOpen.value = isOpen
                }
            }, spaceManageViewModel.shareHistory, { verseShareItemInfo, shortUrl ->
                spaceManageViewModel.shareSpace(
                    activity, verseShareItemInfo, shortUrl, isInviteOpen.value
                )
            }
        )
    }
}

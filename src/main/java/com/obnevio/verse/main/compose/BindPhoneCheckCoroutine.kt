/*
 * Suspending handler for a chosen space type that first asks the space view model for a bind-phone
 * result, passing the view's context, the "create_space_page" string and the entry's launcher, and
 * only then acts on it.
 */
package com.obnevio.verse.main.compose

import logging.Logger
import verse.model.SpaceType
import androidx.compose.ui.platform.ComposeView

internal class BindPhoneCheckCoroutine(private val entry: HomeBottomSheetEntry, private val composeView: ComposeView) :
    suspend (SpaceType) -> Unit {

    override suspend fun invoke(spaceType: SpaceType) {
        val result = entry.spaceViewModel.getBindPhoneResultWithLauncher(
            composeView.context,
            "create_space_page",
            entry.bindPhoneLauncher,
        )
        // The level check comes first so the message string is built only when logging at that
        // level is on.
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "Bind phone result: $result", null)
        }
        // Space creation only goes on once the phone number is bound.
        if (result) {
            entry.spaceViewModel.selectSpaceType(spaceType)
        }
    }
}

/*
 * Routes a click by the upgrade state captured at construction: a failed upgrade passes the
 * failing space's guid to its callback, and every other state enters the space.
 */
package com.obnevio.verse.main.compose

import com.obnevio.verse.main.model.UpgradeState

internal class UpgradeClickHandler(
    private val verseSpaceUpgradeUiState: UpgradeState,
    private val onFailedToUpgradeVerseSpaceClicked: (String) -> Unit,
    private val onEnterSpaceClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The state is fixed when the handler is built, so a later state change is only seen by a
        // newly built handler.
        if (verseSpaceUpgradeUiState is UpgradeState.UpgradeFailed) {
            onFailedToUpgradeVerseSpaceClicked.invoke(verseSpaceUpgradeUiState.spaceGuid)
        } else {
            onEnterSpaceClicked.invoke()
        }
    }
}

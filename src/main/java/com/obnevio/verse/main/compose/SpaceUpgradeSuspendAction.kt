/*
 * Suspending action that ignores its coroutine scope: it first tells the view model to show
 * upgrade progress, then runs verseSpaceUseEffect for the space guid given at construction.
 */
package com.obnevio.verse.main.compose

import com.obnevio.verse.space.viewmodels.SpaceViewModel
import kotlinx.coroutines.CoroutineScope

internal class SpaceUpgradeSuspendAction(
    private val spaceViewModel: SpaceViewModel,
    private val spaceGuid: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        spaceViewModel.showUpgradeInProgress()
        spaceViewModel.verseSpaceUseEffect(spaceGuid)
    }
}

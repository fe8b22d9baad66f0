/*
 * Preview entry point that renders VerseSpaceUpgradeScreen in the UpgradeStarted state.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.unit.dp
import com.obnevio.verse.main.model.UpgradeState

internal object VerseSpaceUpgradePreviewLambda :
    @Composable () -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke() {
        // Both callback arguments are empty lambdas, so any interaction in the preview does
        // nothing, and the last argument is fixed at 0.dp.
        VerseSpaceUpgradeScreen(
            UpgradeState.UpgradeStarted,
            { },
            { },
            0.dp
        )
    }
}

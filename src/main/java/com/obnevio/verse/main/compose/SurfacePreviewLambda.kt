/*
 * Fills all the space its parent allows with a white Surface and draws the shared
 * HomeVerseSpaceUpgradeComposables.lambda8 content inside it.
 */
package com.obnevio.verse.main.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object SurfacePreviewLambda :
    @Composable () -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke() {
        // The white color is the backdrop behind lambda8, which supplies all of the visible
        // content.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White,
            content = HomeVerseSpaceUpgradeComposables.lambda8
        )
    }
}

/*
 * Keeps two shared composable lambdas in one object: an empty traced body, and a loading indicator
 * used as AnimatedVisibility content and pushed down from the list's top offset. Each
 * ComposableLambda is created once and reused across compositions.
 */
package com.obnevio.verse.main.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obnevio.verse.compose.common.VerseLoadingProgress

object ComposableSingletonsSpaceListScreenKt {
    public val lambda_1: ComposableLambda = composableLambdaInstance(
        279966638,
        false
    ) { composer: Composer, i: Int ->
        if (i and 0xb != 0x2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(279966638, i, -1, "com.obnevio.verse.main.compose.ComposableSingletons\$HomeBottomSheetSpaceListScreenKt.lambda-1.<anonymous> (HomeBottomSheetSpaceListScreen.kt:207)")
            }
            if (isTraceInProgress()) {
                traceEventEnd()
                return@composableLambdaInstance
            }
            return@composableLambdaInstance
        }
        composer.skipToGroupEnd()
    }
 
    /** The loading mark, 20dp below the list's top offset, while the spaces load. */
    internal val loadingPlaceholder: @Composable AnimatedVisibilityScope.() -> Unit = {
        VerseLoadingProgress(Modifier.padding(top = spaceListTopOffset() + 20.dp))
    }

    /**
     * spaceListTopOffset() is read each time the indicator composes, so a top offset of, say, 40dp
     * gives 60dp of top padding, and a changed offset moves the indicator on the next composition.
     */
    public val lambda_2: ComposableLambda = composableLambdaInstance(
        1863975858,
        false,
        loadingPlaceholder
    )
}

/*
 * Holds three shared composable lambdas, each built once in the object: an empty traced body,
 * HomeBottomSheetSpaceSelectCreateScreen with fixed callbacks, and a small icon meant for
 * AnimatedVisibility content. Only the ComposableLambda wrappers are public; the lambdas they wrap
 * stay private.
 */
package com.obnevio.verse.main.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obnevio.verse.R

object ComposableSingletonsSelectCreateSpaceScreenKt {
    public val lambda_1: ComposableLambda = composableLambdaInstance(
        -2130867082,
        false
    ) { composer: Composer, i: Int ->
        if (i and 0xb != 0x2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-2130867082, i, -1, "com.obnevio.verse.main.compose.ComposableSingletons\$HomeBottomSheetSelectCreateSpaceScreenKt.lambda-1.<anonymous> (HomeBottomSheetSelectCreateSpaceScreen.kt:88)")
            }
            if (isTraceInProgress()) {
                traceEventEnd()
                return@composableLambdaInstance
            }
            return@composableLambdaInstance
        }
        composer.skipToGroupEnd()
    } 
 
    /**
     * Passes four lambdas: the first, third and fourth do nothing and the second always returns
     * true, so the screen gets the same response every time it calls them.
     */
    private val selectCreateScreenContent: @Composable () -> Unit = {
        HomeBottomSheetSpaceSelectCreateScreen(
            {  },
            { true
            },
            {  },
            {  }
        )
    }

    public val lambda_2: ComposableLambda = composableLambdaInstance(
        1150834492,
        false,
        selectCreateScreenContent
    )

    /** The selected-space mark, 24dp, inset 7dp from the top start. */
    private val spaceSelectedIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            painterResource(R.drawable.icon_space_select_24),
            null,
            Modifier.padding(start = 7.dp, top = 7.dp).size(24.dp)
        )
    }

    /**
     * Padding comes before size, so the mark fills a 7 + 24 = 31dp square with the 24dp image in
     * its bottom end corner. The null content description leaves it without a spoken label.
     */
    public val lambda_3: ComposableLambda = composableLambdaInstance(
        -676809048,
        false,
        spaceSelectedIcon
    )
}

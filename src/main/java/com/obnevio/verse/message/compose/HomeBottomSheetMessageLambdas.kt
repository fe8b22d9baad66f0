/*
 * Holds prebuilt composable lambdas for the message bottom sheet: an empty placeholder, a loading
 * indicator, an empty-state view and a full-screen surface. The surface draws the empty-state
 * lambda on the theme background, so the object's properties build on each other.
 */
package com.obnevio.verse.message.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.animation.AnimatedVisibilityScope
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.CommonEmptyContent
import com.obnevio.verse.compose.common.VerseLoadingProgress

internal object HomeBottomSheetMessageLambdas {
    val placeholderLambda: ComposableLambda = composableLambdaInstance(1776030082, false) @Composable { }

    /**
     * Takes an AnimatedVisibilityScope it ignores; the indicator sits 20 dp below the sheet
     * height, so a 300 dp height gives 320 dp top padding.
     */
    val animatedPaddingLambda: ComposableLambda = composableLambdaInstance(
        -1018059542,
        false
    ) @Composable { _: AnimatedVisibilityScope ->
        VerseLoadingProgress(
            modifier = Modifier.padding(top = getBottomSheetHeight() + 20.dp) // 加载框距顶距离
        )
    }

    /**
     * The toolbar callbacks are no-ops, so close and clear-unread do nothing in this state.
     */
    val emptyStateLambda: ComposableLambda =
        composableLambdaInstance(-956709289, false) @Composable {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
            ) {
                // The leading modifier parameter keeps its default value
                TopToolBarInVerseMessageListBottomSheet(onCloseClicked = {}, onClearUnRead = {})
                CommonEmptyContent(
                    modifier = Modifier.padding(bottom = 40.dp),
                    contentPainter = painterResource(R.mipmap.icon_message_empty),
                    contentText = stringResource(R.string.message_list_empty),
                )
            }
        }

    /**
     * Reads emptyStateLambda while the object initializes, so that property must stay declared
     * above this one or it would still be null here.
     */
    val surfaceLambda: ComposableLambda = composableLambdaInstance(-63083749, false) @Composable {
        // The cast treats the stored instance as a no-argument composable, matching
        // emptyStateLambda's parameterless body.
        @Suppress("UNCHECKED_CAST")
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colors.background,
            content = emptyStateLambda as @Composable () -> Unit,
        )
    }
}

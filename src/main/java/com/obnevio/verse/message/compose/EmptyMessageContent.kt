/*
 * Renders the message list's empty state as a composable function object: given the sheet's
 * AnimatedVisibilityScope, it shows the shared empty placeholder with the message-empty icon and
 * text.
 */
package com.obnevio.verse.message.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.CommonEmptyContent

internal class EmptyMessageContent(
    private val navigationBarHeight: Dp
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        sheetVisibleScope: AnimatedVisibilityScope
    ) {
        // The scope argument is not read here; the only layout input is the bottom padding of
        // navigationBarHeight, fixed at construction.
        CommonEmptyContent(Modifier.padding(bottom = navigationBarHeight),
            contentPainter = painterResource(R.mipmap.icon_message_empty),
            contentText = stringResource(R.string.message_list_empty))
    }

}

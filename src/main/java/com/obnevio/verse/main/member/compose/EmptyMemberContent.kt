/*
 * Shows the empty state of a member list through the shared empty-content view, with a no-member
 * icon and text. As a composable function object over AnimatedVisibilityScope, it can be handed to
 * animated content, and its bar heights are fixed at construction.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.CommonEmptyContent
import com.obnevio.verse.compose.theme.VerseDimens

internal class EmptyMemberContent(
    private val navigationBarHeight: Dp,
    private val statusBarHeight: Dp
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibility: AnimatedVisibilityScope) {
        // Bottom padding sums both bar heights and a large gap: 48.dp and 24.dp give 72.dp plus
        // VerseDimens.largeSize.
        val modifier = Modifier.padding(
            bottom = (navigationBarHeight
                    + statusBarHeight
                    + VerseDimens.largeSize)
        )
        val emptyTxt = stringResource(R.string.verse_common_empty_member_text)
        CommonEmptyContent(
            modifier = modifier,
            contentText = emptyTxt,
            contentPainter = painterResource(R.drawable.icon_default_no_member),
        )
    }
}

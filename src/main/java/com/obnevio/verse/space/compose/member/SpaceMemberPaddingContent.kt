/*
 * Returns AnimatedVisibility content showing VerseLogoLoading, lifted by bottom padding equal to
 * both bar heights plus VerseDimens.largeSize.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obnevio.verse.compose.common.VerseLogoLoading
import com.obnevio.verse.compose.theme.VerseDimens

/**
 * The Float heights are summed, then read as dp: a 24f status bar plus a 48f navigation bar gives
 * 72.dp before largeSize is added.
 */
internal fun SpaceMemberPaddingContent(
    navigationBarHeight: Float,
    statusBarHeight: Float,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    VerseLogoLoading(
        Modifier
            .padding(bottom = (statusBarHeight + navigationBarHeight).dp + VerseDimens.largeSize),
    )
}

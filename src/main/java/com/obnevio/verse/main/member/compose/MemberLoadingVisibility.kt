/*
 * Logo loading view for the member list, supplied as the content lambda of an AnimatedVisibility
 * that the caller shows and hides.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.obnevio.verse.compose.common.VerseLogoLoading
import com.obnevio.verse.compose.theme.VerseDimens

/**
 * 成员列表加载中的内容
 */
internal class MemberLoadingVisibility(private val navigationBarHeight: Dp, private val statusBarHeight: Dp) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Uses the same bottom padding as the failure view, so both states sit at the same height
        // when one replaces the other.
        VerseLogoLoading(
            Modifier.padding(bottom = (navigationBarHeight + statusBarHeight) + VerseDimens.largeSize)
        )
    }
}

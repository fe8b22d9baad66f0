/*
 * Returns AnimatedVisibility content showing VerseCommonContentFailedWithRetry with a failure icon
 * and message and button text from resources, using the same bottom-padding formula as
 * SpaceMemberPaddingContent so both sit at the same offset.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseCommonContentFailedWithRetry
import com.obnevio.verse.compose.theme.VerseDimens
import verse.model.VerseMember

/**
 * The button calls refresh rather than retry, so Paging drops the loaded data and reloads from the
 * start; resources are resolved inside the lambda because stringResource and painterResource need
 * composition.
 */
internal fun SpaceMemberRetryContent(
    navigationBarHeight: Float,
    statusBarHeight: Float,
    spaceMembers: LazyPagingItems<VerseMember>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    VerseCommonContentFailedWithRetry(
        modifier = Modifier.padding(
            bottom = (statusBarHeight + navigationBarHeight).dp + VerseDimens.largeSize,
        ),
        contentPainter = painterResource(id = R.drawable.icon_default_failed_to_access),
        true,
        contentText = stringResource(R.string.failed_loaded_retry_content),
        buttonText = stringResource(R.string.failed_loaded_retry_button_content),
        onRetryClicked = {
        spaceMembers.refresh()
    })
}

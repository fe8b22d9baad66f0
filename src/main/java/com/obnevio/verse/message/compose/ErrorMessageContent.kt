/*
 * Renders the failed-load state of the message list: a shared failure placeholder with an icon, an
 * explanatory text and a retry button. The class is itself a composable function of
 * AnimatedVisibilityScope, so it can be passed wherever such content lambdas are expected.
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
import com.obnevio.verse.compose.common.VerseCommonContentFailedWithRetry

internal class ErrorMessageContent(
    private val navigationBarHeight: Dp,
    private val onRetryClicked: () -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        sheetVisibleScope: AnimatedVisibilityScope
    ) {
        // Bottom padding equals navigationBarHeight, and a button press is forwarded unchanged to
        // onRetryClicked.
        VerseCommonContentFailedWithRetry(Modifier.padding(bottom = navigationBarHeight),
            contentPainter = painterResource(R.drawable.icon_default_failed_to_access),
            contentText = stringResource(R.string.message_list_content_failed_loaded),
            buttonText = stringResource(R.string.failed_loaded_retry_button_content),
            onRetryClicked = onRetryClicked)
    }

}

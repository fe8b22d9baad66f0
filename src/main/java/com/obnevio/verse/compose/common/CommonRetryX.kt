/*
 * Builds two Compose layouts for failed loads. The first is a full-screen placeholder with an
 * image, a message, an optional underlined log link and an optional retry button. The second is a
 * full-width clickable line for retrying at a list's head or foot. Neither holds state; each only
 * draws UI and passes clicks to the caller's lambdas, so the caller owns any retry or reload
 * logic.
 */
package com.obnevio.verse.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette

/**
 * 请求数据失败 （服务端异常、网络失败等原因） 异常布局
 * */
@Composable
fun VerseCommonContentFailedWithRetry(
    modifier: Modifier = Modifier,
    contentPainter: Painter = painterResource(id = R.drawable.icon_default_no_network),
    showBottomRetryButton: Boolean = true,
    contentText: String = stringResource(id = R.string.space_list_content_failed_loaded),
    buttonText: String = stringResource(id = R.string.failed_loaded_retry_button_content),
    contentAlignment: Alignment = Alignment.Center,
    onSendLogClicked: (() -> Unit)? = null,
    onRetryClicked: (() -> Unit)? = null) {

    // fillMaxSize comes after the caller's modifier, so the box always fills the space it is
    // given, and contentAlignment places the column inside it (centered by default).
    Box(modifier = modifier.fillMaxSize(), contentAlignment = contentAlignment) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = contentPainter,
                contentDescription = null,
                modifier = Modifier.size(184.dp)
            )
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(
                    text = contentText,
                    color = VerseColorPalette.onBackground,
                    fontWeight = FontWeight.W400,
                    fontSize = 14.sp,
                )
                // The log link is drawn only when a callback is passed. With null, the row holds
                // just the message. Otherwise the link sits directly to the right of the message
                // on the same line.
                onSendLogClicked?.let { checkLogClick ->
                    Text(
                        text = stringResource(id = R.string.space_list_check_log),
                        modifier = Modifier.clickable { checkLogClick() },
                        color = VerseColorPalette.onBackground,
                        fontWeight = FontWeight.W400,
                        textDecoration = TextDecoration.Underline,
                        fontSize = 14.sp,
                    )
                }
            }
            // Whether the button is shown depends only on showBottomRetryButton, not on
            // onRetryClicked. A button can therefore be shown while a null callback is passed to
            // VerseCommonButton.
            if (showBottomRetryButton){
                // Padding is applied before size, so the 20dp gap sits outside the 120×40dp
                // button, and the button takes 60dp of height in total.
                VerseCommonButton(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .size(width = 120.dp, height = 40.dp),
                    buttonName = buttonText,
                    onButtonClicked = onRetryClicked
                )
            }
        }
    }
}


/**
 *   列表头尾存在加载更多失败情况下添加此标识 - 点击文字加载更多
 * */
@Composable
fun VerseCommonListHeadOrFootRetry(
    modifier: Modifier = Modifier,
    contentText: String = stringResource(id = R.string.list_head_foot_failed_loaded),
    onTextClicked: () -> Unit,
) {
    // Only the Text below is clickable, not the whole full-width box, so taps on the empty space
    // beside the text do nothing.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // Colored from MaterialTheme primary, while the failure layout above uses
        // VerseColorPalette.onBackground.
        Text(
            text = contentText,
            modifier = Modifier.clickable { onTextClicked() },
            color = MaterialTheme.colors.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )
    }
}

/*
 * Ties focus and the soft keyboard to the caller's time in composition: a launched effect takes
 * both, and a disposable effect gives both back.
 */
package com.obnevio.verse.compose.common.ability

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import kotlinx.coroutines.delay

/**
 * 请求焦点并自动唤起软键盘，离开组合时释放焦点并收起软键盘。
 */
@Composable
fun CommonAutoRequestFocusX(
    focusRequester: FocusRequester,
    key2: Any? = null
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Reruns when either key changes, so passing a new key2 requests focus again.
    LaunchedEffect(focusRequester, key2) {
        focusRequester.requestFocus()
        // 延时后再主动唤起软键盘
        delay(100L)
        keyboardController?.show()
    }

    // Keyed only on focusRequester, so a change to key2 never frees focus or hides the keyboard.
    DisposableEffect(focusRequester) {
        onDispose {
            focusRequester.freeFocus()
            keyboardController?.hide()
        }
    }
}

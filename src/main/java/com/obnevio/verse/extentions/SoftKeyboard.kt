/*
 * Asks the input method service to hide the keyboard. If the detector still reports it open, the
 * call then suspends until the detector's next state change.
 */
package com.obnevio.verse.extentions

import account.KeyboardVisibilityDetector
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 隐藏软键盘并等待键盘消失.
 *
 * @return 是否启动隐藏
 */
suspend fun hideSoftKeyboardAndAwait(
    detector: KeyboardVisibilityDetector,
    view: View,
): Boolean {
    view.hideSoftKeyboard()

    // If the keyboard is already closed, returns false without waiting.
    if (!detector.isKeyboardOpen) {
        return false
    }

    return suspendCoroutine { continuation ->
        detector.addListener(
            object : KeyboardVisibilityDetector.KeyboardStateListener {
                override fun onSoftKeyboardStateChanged(isOpen: Boolean): Boolean {
                    // Resumes on the first reported change, with true only when that change is to
                    // closed.
                    continuation.resume(!isOpen)
                    return true
                }
            },
        )
    }
}

fun View.hideSoftKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/*
 * Waits 500 ms, then focuses the mobile input and shows the soft keyboard for the given field.
 */
package com.obnevio.bindmobile.fragment

import androidx.appcompat.widget.AppCompatEditText
import kotlinx.coroutines.delay
import account.KeyboardUtils

internal suspend fun BindMobileFragment.showKeyboardCoroutine(editText: AppCompatEditText) {
    delay(500)
    binding?.etInputMobile?.requestFocus()
    KeyboardUtils.showKeyboard2(requireContext(), editText)
}

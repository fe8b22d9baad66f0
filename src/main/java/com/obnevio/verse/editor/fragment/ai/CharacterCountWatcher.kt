/*
 * Refreshes the character counter and the request button's opacity after every edit. Only
 * afterTextChanged does any work. The counter reads the binding's input view, while the button
 * check uses the passed Editable.
 */
package com.obnevio.verse.editor.fragment.ai

import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan

/**
 * 对于输入框文本字数的监听
 */
class CharacterCountWatcher(private val fragment: AiAssistantFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // 达到字数上限（200）时，将"200"改成红色
        val spannableStr =
            if (fragment.binding?.inputView?.text?.length == 200) {
                SpannableString("${fragment.binding?.inputView?.text?.length ?: 0}/200").apply {
                    // At exactly 200 characters the text is "200/200", so the span over indices 0
                    // to 3 turns the leading "200" red.
                    setSpan(
                        ForegroundColorSpan(Color.RED),
                        0,
                        3,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                SpannableString("${fragment.binding?.inputView?.text?.length ?: 0}/200")
            }
        fragment.binding?.inputLimitText?.text = spannableStr
        // The button is fully opaque only when uses remain and the text is non-empty. For example,
        // restTimes 0 or empty input gives 0.3.
        if (fragment.restTimes != 0 && (s?.length ?: 0) != 0) {
            fragment.binding?.requestBtn?.alpha = 1f
        } else {
            fragment.binding?.requestBtn?.alpha = .3f
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}

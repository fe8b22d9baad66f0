/*
 * Keeps the send button and character counter in step with the input, using the trimmed text.
 */
package com.obnevio.verse.main.ai.chat

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

class PdfAiChatTextWatcher(
    private val activity: PdfAiChatActivity
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        // Trimming means whitespace-only input counts as empty, and "  hi " reports a count of 2.
        val question = s?.toString()?.trim()
        if (TextUtils.isEmpty(question)) {
            activity.disableSend()
            activity.updateInputCount(0)
        } else {
            activity.enableSend()
            question?.length?.let { activity.updateInputCount(it) }
        }
    }
}

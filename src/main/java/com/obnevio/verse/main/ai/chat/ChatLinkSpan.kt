/*
 * Clickable span for chat text: a tap passes the span's stored text to the adapter's link
 * listener, if one is set, and drawing uses the adapter-supplied color with no underline.
 */
package com.obnevio.verse.main.ai.chat

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ChatLinkSpan internal constructor(
    private val adapter: PdfAiChatAdapter,
    private val text: String
) : ClickableSpan() {

    override fun onClick(widget: View) {
        adapter.linkClickListener?.onLinkClicked(text)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = PdfAiChatAdapter.getIconSize(adapter)
        ds.isUnderlineText = false
    }
}

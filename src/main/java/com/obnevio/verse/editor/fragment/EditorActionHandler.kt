package com.obnevio.verse.editor.fragment

import android.view.KeyEvent
import android.widget.TextView
import com.obnevio.verse.main.ai.chat.PdfAiChatActivity

/**
 * Flattened [TextView.OnEditorActionListener] forwarder. [kind] picks how [target] reacts to
 * [onEditorAction]:
 *  - 0: invokes the `changeFocus` callback `() -> Unit` and consumes the action
 *  - any other: PdfAiChatActivity.onEditorAction(target, actionId)
 */
class EditorActionHandler(
    private val target: Any,
    private val kind: Int,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (kind) {
            0 -> {
                // Unchecked cast: a target that is not a no-arg function throws here on the first
                // editor action.
                @Suppress("UNCHECKED_CAST")
                val changeFocus = target as () -> Unit
                // Returning true consumes the action, so the default IME behaviour never runs for
                // kind 0.
                changeFocus()
                true
            }
            else -> PdfAiChatActivity.onEditorAction(target as PdfAiChatActivity, actionId)
        }
    }
}

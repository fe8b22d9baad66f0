/*
 * Works only for the GOOGLE_VOICE keyboard: it matches a five-event batch and uses its third and
 * fourth events to decide whether to send delete keys. Other keyboards never match.
 */
package app.ime.detect

import app.ime.ImeKeyboard
import app.ime.ImeKeyboardType
import com.obnevio.verse.editor.ce.input.EditorInputHolder
import com.obnevio.verse.editor.ce.input.EditorContentHolder
import com.obnevio.verse.editor.ce.input.InputEvent

/**
 * 语音输入识别，判断是否需要删除光标前面的一个字符
 */
class GoogleVoiceRule(contentHolder: EditorContentHolder) : ImeEventRule {
    private val holder: EditorInputHolder = contentHolder

    override fun matches(events: List<InputEvent>, keyboard: ImeKeyboard): Boolean {
        return when (keyboard.toSupportedImeKeyboard()) {
            ImeKeyboardType.GOOGLE_VOICE -> {
                if (events.size == 5 &&
                    events[0].type() == 1 &&
                    events[1].type() == 5 &&
                    events[2].type() == 8 &&
                    events[3].type() == 11 &&
                    events[4].type() == 2
                ) {
                    val last2 = events[2]
                    // The third event's index must be one less than its count, for example index 4
                    // with count 5.
                    if (last2.index() + 1 == last2.count()) {
                        val text3 = events[3]
                        // Deletes when the fourth event has no text or its index is not 1. Text
                        // "ab" at index 1 sends nothing, while the same text at index 2 sends
                        // delete keys.
                        val flag = text3.text().isNullOrEmpty() || text3.index() != 1
                        if (flag) {
                            return holder.sendDeleteKeys()
                        }
                    }
                }
                false
            }
            else -> false
        }
    }
}

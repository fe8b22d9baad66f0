/*
 * Matches a three-event batch of types 1, 11, 2 whose middle event carries empty text at index 1.
 * Delete keys are sent when textBeforeCursor returns one character.
 */
package app.ime.detect

import app.ime.ImeKeyboard
import com.obnevio.verse.editor.ce.input.EditorInputHolder
import com.obnevio.verse.editor.ce.input.EditorContentHolder
import com.obnevio.verse.editor.ce.input.InputEvent

/**
 * 通用的退格识别，无法处理的话就尝试下该规则
 */
class ImeBackspaceRule(contentHolder: EditorContentHolder) : ImeEventRule {
    private val holder: EditorInputHolder = contentHolder

    override fun matches(events: List<InputEvent>, keyboard: ImeKeyboard): Boolean {
        if (events.size == 3 &&
            events[0].type() == 1 &&
            events[1].type() == 11 &&
            events[2].type() == 2
        ) {
            val text = events[1].text()
            if (events[1].index() == 1 && text != null && (text.isEmpty())) {
                // The text is empty here, so length is 1 and contains(text) holds for any string.
                // The match therefore rests only on textBeforeCursor returning exactly one
                // character.
                val length = text.length + 1
                //检查上次确实是一个 length 长度的字符串
                val lastText = holder.textBeforeCursor(length)
                if (length == lastText.length && lastText.contains(text)) {
                    holder.sendDeleteKeys()
                    return true
                }
            }
        }
        return false
    }
}

/*
 * Recognises two short event batches when there is no text just before the cursor, and answers
 * them by sending delete keys. The keyboard type picks the batch: CHEETAH expects two events, and
 * GOOGLE_VOICE expects three.
 */
package app.ime.detect

import app.ime.ImeKeyboard
import app.ime.ImeKeyboardType
import com.obnevio.verse.editor.ce.input.EditorInputHolder
import com.obnevio.verse.editor.ce.input.EditorContentHolder
import com.obnevio.verse.editor.ce.input.InputEvent

/**
 * 奇葩输入法的规则
 */
class CheetahRule(contentHolder: EditorContentHolder) : ImeEventRule {
    private val holder: EditorInputHolder = contentHolder

    override fun matches(events: List<InputEvent>, keyboard: ImeKeyboard): Boolean {
        return when (keyboard.toSupportedImeKeyboard()) {
            ImeKeyboardType.CHEETAH -> {
                // The cursor check comes last, so textBeforeCursor(10) is read only after the
                // event shape matches. Any text among those ten characters blocks the match.
                if (events.size == 2 &&
                    events[0].type() == 1 &&
                    events[1].type() == 4 &&
                    events[1].index() == 1 &&
                    events[1].count() == 0 &&
                    holder.textBeforeCursor(10).isEmpty()
                ) {
                    // The rule's result is whatever sendDeleteKeys returns, so a failed send
                    // reports no match.
                    return holder.sendDeleteKeys()
                }
                false
            }
            ImeKeyboardType.GOOGLE_VOICE -> {
                if (events.size == 3 &&
                    events[0].type() == 1 &&
                    events[1].type() == 5 &&
                    events[2].type() == 2 &&
                    holder.textBeforeCursor(10).isEmpty()
                ) {
                    return holder.sendDeleteKeys()
                }
                false
            }
            else -> false
        }
    }
}

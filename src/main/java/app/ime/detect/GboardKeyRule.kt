/*
 * Turns several event batches into delete keys. A three-event pattern is tried first for every
 * keyboard. If it does not match or sending fails, the keyboard type selects further patterns:
 * GBOARD with four or five events, and KIKA or GO_KEYBOARD with five. A true result means
 * sendDeleteKeys reported success.
 */
package app.ime.detect

import app.ime.ImeKeyboard
import app.ime.ImeKeyboardType
import com.obnevio.verse.editor.ce.input.EditorInputHolder
import com.obnevio.verse.editor.ce.input.EditorContentHolder
import com.obnevio.verse.editor.ce.input.InputEvent

class GboardKeyRule(contentHolder: EditorContentHolder) : ImeEventRule {
    private val holder: EditorInputHolder = contentHolder

    override fun matches(events: List<InputEvent>, keyboard: ImeKeyboard): Boolean {
        // Shape 1, 4, 2, where the middle event has index 1 and count 0. A false send does not
        // return here but falls through to the keyboard checks.
        if (events.size == 3 &&
            events[0].type() == 1 &&
            events[1].type() == 4 &&
            events[2].type() == 2 &&
            events[1].index() == 1 &&
            events[1].count() == 0
        ) {
            val deleteBeforeCursor = holder.sendDeleteKeys()
            if (deleteBeforeCursor) {
                return true
            }
        }
        return when (keyboard.toSupportedImeKeyboard()) {
            ImeKeyboardType.GBOARD -> {

                // GBOARD five-event shape 1, 5, 4, 3, 2. The third event needs index 1 and count
                // 0, and the fourth needs an index equal to its count, for example 7 and 7.
                if (events.size == 5 &&
                        events[0].type() == 1 &&
                        events[1].type() == 5 &&
                        events[2].type() == 4 &&
                        events[3].type() == 3 &&
                        events[4].type() == 2 &&
                        events[2].index() == 1 &&
                        events[2].count() == 0 &&
                        events[3].index() == events[3].count()

                ) {
                    return holder.sendDeleteKeys()
                } else if (events.size == 4 &&
                        events[0].type() == 1 &&
                        events[1].type() == 5 &&
                        events[2].type() == 4 &&
                        events[3].type() == 2 &&
                        events[2].index() == 1 &&
                        events[2].count() == 0
                ) {
                    return holder.sendDeleteKeys()
                }
                false
            }

            ImeKeyboardType.KIKA,
            ImeKeyboardType.GO_KEYBOARD -> {
                if (events.size == 5 &&
                    events[0].type() == 1 &&
                    events[1].type() == 4 &&
                    events[2].type() == 4 &&
                    events[3].type() == 11 &&
                    events[4].type() == 2 &&
                    events[1].index() == 1 &&
                    events[1].count() == 0
                ) {
                    // Input is restarted before the delete is sent. The rule's result comes only
                    // from sendDeleteKeys.
                    holder.restartInput2()
                    return holder.sendDeleteKeys()
                }
                false
            }
            else -> false
        }
    }
}

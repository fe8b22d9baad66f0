/*
 * Detects range deletions and replays them as a selection sent through the holder. A four-event
 * pattern is tried for every keyboard. If it misses or selectAndSend fails, GBOARD also gets a
 * five-event variant with a type-5 event before the last one.
 */
package app.ime.detect

import app.ime.ImeKeyboard
import app.ime.ImeKeyboardType
import com.obnevio.verse.editor.ce.input.EditorInputHolder
import com.obnevio.verse.editor.ce.input.EditorContentHolder
import com.obnevio.verse.editor.ce.input.InputEvent

/**
 * 识别按范围删除的事件
 */
class GboardRangeDeleteRule(contentHolder: EditorContentHolder) : ImeEventRule {
    private val holder: EditorInputHolder = contentHolder

    override fun matches(events: List<InputEvent>, keyboard: ImeKeyboard): Boolean {
        // Shape 1, 3, 4, 2. The second event needs a nonzero index equal to its count, and the
        // third a positive index with a count of zero or below.
        val flag1 = events.size == 4 &&
                events[0].type() == 1 &&
                events[1].type() == 3 &&
                events[2].type() == 4 &&
                events[3].type() == 2 && events[1].index() != 0 &&
                events[1].index() == events[1].count() &&
                events[2].index() > 0 &&
                events[2].count() <= 0
        if (flag1) {
            // Both bounds come from the events. With a second-event index of 10 and a third-event
            // index of 3, selectAndSend receives 6 and 10.
            val delete = holder.selectAndSend(events[1].index() - events[2].index() - 1, events[1].index())
            if (delete){
                return true
            }
        }
        return when (keyboard.toSupportedImeKeyboard()) {
            ImeKeyboardType.GBOARD -> {

                if (events.size == 5 &&
                        events[0].type() == 1 &&
                        events[1].type() == 3 &&
                        events[2].type() == 4 &&
                        events[3].type() == 5 &&
                        events[4].type() == 2 && events[1].index() != 0 &&
                        events[1].index() == events[1].count() &&
                        events[2].index() > 0 &&
                        events[2].count() <= 0
                ) {
                    val delete = holder.selectAndSend(events[1].index() - events[2].index() - 1, events[1].index())
                    if (delete){
                        return true
                    }
                    return false
                }
                false
            }

            else -> false
        }
    }
}

package app.ime.detect

import app.ime.ImeKeyboard
import com.obnevio.verse.editor.ce.input.InputEvent

/**
 * 识别输入法发过来的事件， 如果需要自定义需要实现这个接口
 */
fun interface ImeEventRule {
    /**
     * @return true 表示命中该规则
     */
    fun matches(events: List<InputEvent>,  keyboard: ImeKeyboard): Boolean
}

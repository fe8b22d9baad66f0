/*
 * Builds the list of event rules for a given content holder.
 */
package app.ime.detect

import com.obnevio.verse.editor.ce.input.EditorContentHolder

/**
 * 提供输入法规则的入口， 负责创建input规则
 */
fun interface ImeRuleSource {
    fun createRules(contentHolder: EditorContentHolder): List<ImeEventRule>
}

/*
 * Supplies the default rule set: a new list of five rules in this fixed order, all built on the
 * same content holder.
 */
package app.ime.detect

import com.obnevio.verse.editor.ce.input.EditorContentHolder

object DefaultImeRules : ImeRuleSource {
    override fun createRules(contentHolder: EditorContentHolder): List<ImeEventRule> {
        return listOf(
            GboardRangeDeleteRule(contentHolder),
            GboardKeyRule(contentHolder),
            ImeBackspaceRule(contentHolder),
            CheetahRule(contentHolder),
            GoogleVoiceRule(contentHolder),
        )
    }
}

/*
 * Forwards each string emitted by a flow to the fragment's view model through updateText, one at a
 * time in emission order.
 */
package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

private class SuperNoteTextFlowCollector(
    private val fragment: SuperNoteFragment,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        with(fragment) {
            value.let { getSuperNoteViewModel().updateText(it) }
        }
    }
}

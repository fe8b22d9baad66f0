package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.fragment.ai.editor.AiJsBridge
import com.obnevio.verse.editor.fragment.ai.view.AiComposer
import com.obnevio.verse.search.view.VerseLinkPageDialogFragment
import com.obnevio.verse.tag.view.VerseTagView
import io.reactivex.functions.Consumer

/**
 * Flattened one-arg consumer forwarder. [kind] picks how [target] is invoked for each emitted
 * value:
 *  - 0: (target as (Any?) -> Unit).invoke(value)
 *  - 1: AiJsBridge.invokeSetupCallback(value, target)
 *  - 2: AiComposer.fetchWriteResult(value as String, target)
 *  - 3: (target as (Any?) -> Unit).invoke(value)
 *  - 4: (target as (Any?) -> Unit).invoke(value)
 *  - any other: VerseTagView.onCloseClicked(target)
 */
class CallbackDispatcher(
    private val target: Any,
    private val kind: Int,
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            // Kinds 0, 3 and 4 behave identically; the cast is unchecked, so a target of another
            // function shape fails only when invoked.
            0 -> { @Suppress("UNCHECKED_CAST") (target as (Any?) -> Unit)(value) }
            // The cast to a one-arg function is unchecked, so a target of the wrong shape fails
            // only when AiJsBridge calls it.
            1 -> { @Suppress("UNCHECKED_CAST") AiJsBridge.invokeSetupCallback(value, target as (Any?) -> Unit) }
            // The value is cast to String before the call, so a non-string emission throws
            // ClassCastException here.
            2 -> { @Suppress("UNCHECKED_CAST") AiComposer.fetchWriteResult(value as String, target as (Any?) -> Unit) }
            3 -> { @Suppress("UNCHECKED_CAST") (target as (Any?) -> Unit)(value) }
            4 -> { @Suppress("UNCHECKED_CAST") (target as (Any?) -> Unit)(value) }
            else -> VerseTagView.onCloseClicked(target as VerseTagView)
        }
    }
}

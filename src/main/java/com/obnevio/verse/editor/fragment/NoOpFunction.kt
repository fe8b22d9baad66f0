/*
 * Shared singleton zero-argument callback whose invoke deliberately performs no action.
 */
package com.obnevio.verse.editor.fragment

internal object NoOpFunction : () -> Unit {
    override fun invoke() {}
}

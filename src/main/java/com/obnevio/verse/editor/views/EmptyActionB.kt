/*
 * Separate singleton () -> Unit with an empty invoke body, distinct from EmptyAction.
 */
package com.obnevio.verse.editor.views

// No-op action.
internal object EmptyActionB : () -> Unit {

    override fun invoke() {}
}

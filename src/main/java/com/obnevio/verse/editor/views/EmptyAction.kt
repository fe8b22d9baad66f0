/*
 * Singleton () -> Unit whose invoke body is empty, shared by every caller.
 */
package com.obnevio.verse.editor.views

// No-op action.
internal object EmptyAction : () -> Unit {

    override fun invoke() {}
}

/*
 * Shared do-nothing callback for dialog buttons that need a listener.
 */
package com.obnevio.verse.editor.fragment

internal object NoOpAction : () -> Unit {
        override fun invoke() {}
    }

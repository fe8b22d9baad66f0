package com.obnevio.verse.editor.ce.event

internal open class LatexEvent {

    companion object {
        /**
         * The subclass set is read from the keys of messageMapping.
         */
        private val subClasses: Set<Class<out LatexEvent>> = messageMapping.keys
    }
}

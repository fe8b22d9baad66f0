/*
 * Open base for LaTeX events, whose private companion pairs each known subclass with a message
 * name.
 */
package com.obnevio.verse.editor.ce.event

open class LatexEvent {

    companion object {
        private val messageMapping = mapOf<Class<out LatexEvent>, String>(
            ParseLatexInfoEvent::class.java to "parse",
            GetLatexInfoEvent::class.java to "latex"
        )

        /**
         * Taken from the map's keys, so the set always matches the mapped subclasses.
         */
        private val subClasses: Set<Class<out LatexEvent>> = messageMapping.keys
    }
}

package com.obnevio.verse.editor.ce.event

/**
 * Maps each Latex event class to the message name it is sent or received under.
 */
private val messageMapping = mapOf(
    ParseLatexInfoEvent::class.java to "parse",
    GetLatexInfoEvent::class.java to "latex"
)

internal open class LatexEvent {

    companion object {
        /**
         * The subclass set is read from the keys of messageMapping.
         */
        private val subClasses: Set<Class<out LatexEvent>> = messageMapping.keys
    }
}

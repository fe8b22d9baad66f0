/*
 * subClasses is messageMapping's key set, from which the parser builds its name lookup.
 */
package com.obnevio.verse.editor.ce.event

/**
 * 事件基类，子类即 messageMapping 中登记的事件
 */
open class CeEvent {

    companion object {
        internal val subClasses = messageMapping.keys
    }
}

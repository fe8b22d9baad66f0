/*
 * Base type of the events; its companion exposes the mapped event classes.
 */
package com.evernote.android.ce.event

open class CeEvent {
    companion object {
        internal val subClasses = messageMapping.keys
    }
}

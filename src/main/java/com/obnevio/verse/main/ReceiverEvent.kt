/*
 * Sealed event type whose only case signals that a note changed.
 */
package com.obnevio.verse.main

sealed interface ReceiverEvent {
    object NoteChangeEvent : ReceiverEvent
}

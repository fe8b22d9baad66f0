/*
 * Sealed event type whose only case reports that a space was removed.
 */
package com.obnevio.verse.main

sealed interface SpaceEvent {
    object Removed : SpaceEvent
}

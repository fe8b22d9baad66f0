package com.obnevio.verse.main

/**
 * What happened to the open note's text.
 */
enum class TextEvent {
    Lock,
    Unlock,
    DetailUpdated
}

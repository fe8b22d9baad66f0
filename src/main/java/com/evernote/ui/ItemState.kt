package com.evernote.ui

/** Whether a row of a picker can be chosen. */
enum class ItemState {
    ENABLED,
    DISABLED,
    UNKNOWN
}

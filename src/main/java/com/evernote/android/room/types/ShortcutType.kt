package com.evernote.android.room.types

/**
 * What a shortcut points at; [value] is what the shortcuts table and intents store. Code switches
 * on the ordinal (note, notebook, stack, tag), so the order is fixed.
 */
enum class ShortcutType(val value: String) {
    NOTE("Note"),
    NOTEBOOK("Notebook"),
    STACK("Stack"),
    TAG("Tag");

    companion object {
        fun fromValue(value: String?): ShortcutType? = values().firstOrNull { it.value == value }
    }
}

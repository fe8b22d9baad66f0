package com.evernote.android.room.model.enums

/**
 * How good a note's title is, as the service grades it (the notes and linked_notes titleQuality
 * column). Rows the service never graded hold -1, the column default.
 */
enum class TitleQuality(val value: Int) {
    NOT_SET(-1),
    UNTITLED(0),
    LOW(1),
    MEDIUM(2),
    HIGH(3);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): TitleQuality = values().firstOrNull { it.value == value } ?: NOT_SET
    }
}

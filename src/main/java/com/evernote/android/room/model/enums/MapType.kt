package com.evernote.android.room.model.enums

/**
 * Which of a note's attribute maps a key belongs to (the map_type column of
 * note_attribs_map_data and linked_note_attribs_map_data): the application data map or the
 * classifications map of the note's attributes.
 */
enum class MapType(val value: Int) {
    APPLICATION_DATA(1),
    CLASSIFICATIONS(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): MapType? = values().firstOrNull { it.value == value }
    }
}

package com.evernote.android.room.model.enums

/**
 * Whether a resource carries recognition data (the has_recognition column of resources and
 * linked_resources).
 */
enum class RecognitionType(val value: Int) {
    NONE(0),
    HAS_RECOGNITION(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): RecognitionType = values().firstOrNull { it.value == value } ?: NONE
    }
}

package com.evernote.android.room.type.sync

/**
 * The kind of item a sync error row is about (the sync_errors type column); the guid of the row
 * names an item of this kind.
 */
enum class SyncErrorType(val value: Int) {
    NOTE(1),
    NOTEBOOK(2),
    TAG(3),
    RESOURCE(4),
    SAVED_SEARCH(5),
    LINKED_NOTEBOOK(6);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): SyncErrorType? = values().firstOrNull { it.value == value }
    }
}

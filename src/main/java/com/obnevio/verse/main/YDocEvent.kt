package com.obnevio.verse.main

/**
 * A change of a space's document: what happened and to which note.
 */
class YDocEvent(val event: Type, val spaceGuid: String?, val noteGuid: String? = null) {
    enum class Type {
        CREATE,
        DELETE,
        UPDATE,
        CONTENT_UPDATE,
        TITLE_UPDATE,
        MOVE,
        DEFAULT_SPACE_CREATED,
        SHARE,
        UNSHARE
    }
}

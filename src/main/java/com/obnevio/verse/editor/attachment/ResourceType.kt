/*
 * Maps each attachment kind to the integer sent as resourceType.
 */
package com.obnevio.verse.editor.attachment

enum class ResourceType(val type: Int) {
    UNKONWN_RESOURCE(0), NOTE_RESOURCE(1), SPACE_AVATAR(2), USER_NOTE_COVER(3), OFFICIAL_COVER(4)
}

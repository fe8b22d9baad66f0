package tagtype

import colortag.ColorTag

/**
 * How a tag shows: a text tag, a colour dot, or the edit entry.
 */
enum class TagType {
    TAG_TEXT,
    TAG_COLOR,
    TAG_EDIT
}

object TagTypeResolver {
    /**
     * A tag whose item tag guid is one of the colour strings is a colour tag; any other is a text tag.
     */
    fun resolve(itemTagGuid: String): TagType =
        if (ColorTag.values().any { it.color == itemTagGuid }) TagType.TAG_COLOR else TagType.TAG_TEXT
}

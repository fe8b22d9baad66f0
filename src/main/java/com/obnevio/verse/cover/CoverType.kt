/*
 * Maps cover kinds to int values. fromString returns EMPTY for null or empty text and FRONT_COVER
 * for unknown text.
 */
package com.obnevio.verse.cover

enum class CoverType(val value: Int) {
    EMPTY(0),

    FRONT_COVER(1),

    THUMBNAIL(2),

    ;

    companion object {
        fun fromString(type: String?): CoverType {
            if (type.isNullOrEmpty()) {
                return EMPTY;
            }
            return when (type) {
                "frontCover" -> FRONT_COVER
                "empty" -> EMPTY
                "thumbnail" -> THUMBNAIL
                else -> FRONT_COVER
            }
        }
    }
}

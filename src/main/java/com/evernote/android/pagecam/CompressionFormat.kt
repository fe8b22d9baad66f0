package com.evernote.android.pagecam

/**
 * How stored image bytes are turned before processing: by a clockwise rotation or a flip.
 */
enum class CompressionFormat(val value: Int) {
    NOP(0),
    ROTATE_90(90),
    ROTATE_180(180),
    ROTATE_270(270),
    FLIP_HORZ(-1),
    FLIP_VERT(-2);

    companion object {
        /**
         * The format for a clockwise rotation in degrees; any other value (0 included) is [NOP].
         */
        @JvmStatic
        fun fromValue(degrees: Int): CompressionFormat {
            val normalized = ((degrees % 360) + 360) % 360
            return values().firstOrNull { it.value == normalized && it.value >= 0 } ?: NOP
        }
    }
}

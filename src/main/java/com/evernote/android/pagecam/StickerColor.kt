package com.evernote.android.pagecam

/**
 * Colours of the sticky notes the camera recognises; [value] keys each colour's settings.
 */
enum class StickerColor(val value: Int) {
    ELEC_YELLOW(1),
    NEON_PINK(2),
    ELEC_BLUE(3),
    LIMEADE(4);

    companion object {
        @JvmStatic
        fun fromInt(value: Int): StickerColor? = values().firstOrNull { it.value == value }
    }
}

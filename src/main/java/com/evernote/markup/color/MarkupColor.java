package com.evernote.markup.color;

/**
 * The palette the markup tools draw with.
 */
public enum MarkupColor {
    PINK(0xFFFF2D92),
    RED(0xFFE8261B),
    ORANGE(0xFFFF8A00),
    YELLOW(0xFFFFE100),
    GREEN(0xFF3DC93D),
    BLUE(0xFF2F7FFF),
    WHITE(0xFFFFFFFF),
    BLACK(0xFF000000);

    private final int argb;

    MarkupColor(int argb) {
        this.argb = argb;
    }

    public int argb() {
        return argb;
    }

    /** The colour with its alpha cleared, for comparing RGB only. */
    public int zeroedArgb() {
        return argb & 0x00FFFFFF;
    }
}

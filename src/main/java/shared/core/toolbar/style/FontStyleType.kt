package shared.core.toolbar.style

/** Which picker the super note font style panel opens: size, colour or heading. */
enum class FontStyleType {
    FONT_SIZE,
    FONT_COLOR,
    FONT_WEIGHT
}

package editor.ui.format.model

/**
 * What a formatting panel acts on: the text of a super note, the text of a smart table's column,
 * or that column's background.
 */
enum class FormattingType {
    SUPER_NOTE,
    SMART_TABLE,
    SMART_TABLE_BG
}

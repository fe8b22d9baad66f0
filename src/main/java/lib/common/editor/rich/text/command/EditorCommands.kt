package lib.common.editor.rich.text.command

/**
 * The formatting commands the super note toolbar sends to the rich text editor. Table commands
 * address one column of a smart table by the table's position and the column's index.
 */
interface EditorCommands {
    fun bold()
    fun italic()
    fun underline()
    fun strikethrough()
    fun removeFormat()
    fun outdent()
    fun indent()
    fun leftAlign()
    fun rightAlign()
    fun centerAlign()
    fun blockQuote()

    fun insertBulletedList()
    fun insertNumberedList()
    fun insertCallout()
    fun insertCheckbox()
    fun insertTodoList()
    fun insertDivider()

    /** A "#RRGGBB" colour for the selected text. */
    fun setFontColor(color: String)

    /** A "#RRGGBB" highlight for the selected text; an empty colour clears the highlight. */
    fun setHighlightColor(color: String)

    /** One of the heading values: "text", "h1", "h2" or "h3". */
    fun setHeading(heading: String)

    fun setTableFontColor(pos: Int, column: Int, color: String)
    fun setTableBackgroundColor(pos: Int, column: Int, color: String)
    fun setTableHighlightColor(pos: Int, column: Int, color: String)

    /** "left", "center" or "right". */
    fun setColumnAlign(pos: Int, column: Int, align: String)

    fun setColumnTitle(pos: Int, column: Int, title: String)

    fun toggleColumnBold(pos: Int, column: Int)
    fun toggleColumnItalic(pos: Int, column: Int)
    fun toggleColumnUnderline(pos: Int, column: Int)
    fun toggleColumnStrike(pos: Int, column: Int)
}

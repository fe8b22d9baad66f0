package lib.common.editor.rich.text.command

/**
 * The editor's formatting state at the cursor, as it reports it through its tracked state, value
 * and enabled changes: which toggles are on, the values of the paragraph, and which styles can be
 * applied there.
 */
data class StyleState(
    val styleState: ToggleState = ToggleState(),
    val styleValue: ValueState = ValueState(),
    val styleEnabledState: EnabledState = EnabledState()
) {

    /** The toggles that are on at the cursor. */
    data class ToggleState(
        val bold: Boolean = false,
        val italic: Boolean = false,
        val underline: Boolean = false,
        val strikeThrough: Boolean = false,
        val justifyLeft: Boolean = false,
        val justifyRight: Boolean = false,
        val justifyCenter: Boolean = false,
        val blockQuote: Boolean = false,
        val insertOrderedList: Boolean = false,
        val insertUnorderedList: Boolean = false,
        val callOut: Boolean = false
    )

    /** The paragraph's values; null where the editor reports none. */
    data class ValueState(
        val heading: String? = null,
        val fontSize: Int? = null,
        val foreColor: String? = null,
        val highlight: String? = null
    )

    /** The styles that can be applied at the cursor. */
    data class EnabledState(
        val heading: Boolean = true
    )
}

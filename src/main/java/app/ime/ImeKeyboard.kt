package app.ime

/**
 * Implemented by the enum itself and by RawImeKeyboard for unrecognised ids.
 */
interface ImeKeyboard {

    /**
     * Returns the matching [ImeKeyboardType], or [ImeKeyboardType.UNKNOWN] if the keyboard is not supported.
     */
    fun toSupportedImeKeyboard(): ImeKeyboardType
}

/*
 * Wraps an id string and resolves it through the lookup on each call.
 */
package app.ime

class RawImeKeyboard(private val value: String) : ImeKeyboard {
    override fun toSupportedImeKeyboard(): ImeKeyboardType {
        return ImeKeyboardType.lookup[value] ?: ImeKeyboardType.UNKNOWN
    }
}

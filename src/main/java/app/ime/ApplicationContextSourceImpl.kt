/*
 * Reads the system's default input method id and maps it to a known ImeKeyboardType, or wraps an
 * unrecognized id in RawImeKeyboard.
 */
package app.ime

import android.content.Context
import android.provider.Settings

class ApplicationContextSourceImpl(private val context: Context) : ApplicationContextSource {
    override fun detect(): ImeKeyboard {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD) ?: ""
        // A missing setting yields UNKNOWN itself, while an unmatched id keeps its raw text.
        return if (id.isNotEmpty()) {
            (ImeKeyboardType.lookup[id] ?: ImeKeyboardType.UNKNOWN).run {
                if (this == ImeKeyboardType.UNKNOWN) {
                    RawImeKeyboard(id)
                } else {
                    this
                }
            }
        } else {
            ImeKeyboardType.UNKNOWN
        }
    }
}

/*
 * Enumerates the supported keyboards, each keyed by its input method id and flagged for whether
 * command flushing is required. A lookup map goes from id to entry, and each entry reports itself
 * as its own supported keyboard.
 */
package app.ime

/**
 * Enums of supported IME/keyboard.
 *
 * @property [id] unique identifier for this keyboard type, as stored in
 *                Settings.Secure.DEFAULT_INPUT_METHOD
 */
enum class ImeKeyboardType(
    val id: String,
    internal val flushingCommandsRequired: Boolean
) : ImeKeyboard {
    UNKNOWN("", true),
    SWIFTKEY("com.touchtype.swiftkey/com.touchtype.KeyboardService", false),
    GBOARD("com.google.android.inputmethod.latin/com.android.inputmethod.latin.LatinIME", false),
    KIKA("com.qisiemoji.inputmethod/com.android.inputmethod.latin.LatinIME", false),
    GO_KEYBOARD("com.jb.emoji.gokeyboard/com.jb.gokeyboard.GoKeyboard", false),
    SAMSUNG("com.sec.android.inputmethod/.SamsungKeypad", false),
    LG("com.lge.ime/.LgeImeImpl", true),
    CHEETAH("panda.keyboard.emoji.theme/com.android.inputmethod.latin.LatinIME", true),
    GOOGLE_VOICE("com.google.android.googlequicksearchbox/com.google.android.voicesearch.ime.VoiceInputMethodService", false);

    companion object {
        /**
         * Built once from all entries. Ids must stay distinct, or associateBy keeps only the last
         * entry for a repeated id.
         */
        val lookup = values().associateBy { it.id }
    }

    override fun toSupportedImeKeyboard(): ImeKeyboardType {
        return this
    }
}

package com.evernote.messaging

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps the text within [maxBytes] bytes of UTF-8 as it will be sent: each character counts with
 * what [encoder] turns it into (itself when the encoder gives null), or as itself when
 * [countRawBytes]. Typed text that does not fit is cut to the part that does.
 */
class ByteLimitFilter(
    private val maxBytes: Int,
    private val countRawBytes: Boolean,
    private val encoder: CharEncoder
) : InputFilter {

    /** What a character becomes in the sent text; [next] is the character after it, or 0. */
    interface CharEncoder {
        fun encode(current: Char, next: Char): CharArray?
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder(dest.length - (dend - dstart) + (end - start))
            .append(dest, 0, dstart).append(source, start, end).append(dest, dend, dest.length)
        if (byteLength(kept) <= maxBytes) {
            return null
        }
        // The longest start of the typed text that still fits
        var length = end - start
        while (length > 0) {
            length--
            val candidate = StringBuilder().append(dest, 0, dstart).append(source, start, start + length)
                .append(dest, dend, dest.length)
            if (byteLength(candidate) <= maxBytes) {
                return source.subSequence(start, start + length)
            }
        }
        return ""
    }

    private fun byteLength(text: CharSequence): Int {
        if (countRawBytes) {
            return text.toString().toByteArray(Charsets.UTF_8).size
        }
        var bytes = 0
        for (i in text.indices) {
            val next = if (i + 1 < text.length) text[i + 1] else 0.toChar()
            val encoded = encoder.encode(text[i], next)
            bytes += (if (encoded != null) String(encoded) else text[i].toString()).toByteArray(Charsets.UTF_8).size
        }
        return bytes
    }
}

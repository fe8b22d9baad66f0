package com.obnevio.note.composer.richtext.ce.event

/** How converting a note to the rich text editor ended; the first constant is success. */
enum class RteConversionResult {
    SUCCESS,
    FAILURE
}

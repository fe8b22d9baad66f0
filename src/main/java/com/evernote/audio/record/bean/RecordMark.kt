/*
 * Pairs a mutable float time with optional text; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.evernote.audio.record.bean

import androidx.annotation.Keep

@Keep
data class RecordMark(
    var time: Float,
    var text: String?
)

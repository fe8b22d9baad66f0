/*
 * A result holding a required success flag, plus an optional CryptInfo list and an optional value
 * string.
 */
package com.evernote.android.ce.enml

import com.evernote.android.ce.crypto.CryptInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Enml(
        val success: Boolean,
        val cryptInfo: List<CryptInfo>?,
        val value: String?
)

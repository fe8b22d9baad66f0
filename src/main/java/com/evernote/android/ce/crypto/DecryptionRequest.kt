/*
 * Carries four required strings that DecryptionRequestJsonAdapter serializes as one JSON object.
 */
package com.evernote.android.ce.crypto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DecryptionRequest(
        val cipherText: String,
        val cipher: String,
        val hint: String,
        val id: String
)

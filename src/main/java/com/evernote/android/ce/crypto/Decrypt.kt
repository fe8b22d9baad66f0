package com.evernote.android.ce.crypto

import com.squareup.moshi.JsonClass

/**
 * The editor's request to show an encrypted section as plain text: the decrypted text and, when
 * the editor names it, the section it belongs to.
 */
@JsonClass(generateAdapter = true)
data class Decrypt(
        val plainText: String,
        val cryptInfo: CryptInfo?
)

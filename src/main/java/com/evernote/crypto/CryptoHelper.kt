package com.evernote.crypto

import org.json.JSONObject

/**
 * Holds the encrypted section the editor asked to open and turns the password the user typed into
 * the answer the editor decrypts the section with.
 */
class CryptoHelper {

    private var encryptionInfo: JSONObject? = null

    fun setEncryptionInfo(json: JSONObject?) {
        encryptionInfo = json
    }

    /** A newly loaded note has no open request. */
    fun onContentLoaded(content: String) {
        encryptionInfo = null
    }

    fun decryptContent(password: String): String = answer(password).toString()

    /** The Uno editor takes the section's id and the password only. */
    fun decryptForUno(password: String): String =
        JSONObject().put("id", encryptionInfo?.optString("id")).put("password", password).toString()

    private fun answer(password: String): JSONObject =
        JSONObject(encryptionInfo?.toString() ?: "{}").put("password", password)
}

/*
 * Parses a CeOpenLink from a JSON string with Moshi. A JSON null gives null.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.Moshi

class CeOpenLinkParser(private val moshi: Moshi) {
    fun parse(data: String): CeOpenLink? {
        val jsonAdapter = moshi.adapter(CeOpenLink::class.java)
        return jsonAdapter.fromJson(data)
    }
}

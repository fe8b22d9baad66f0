/*
 * Tags a bridge message as a request or a response, with unknown as a third value. Each @Json name
 * matches its commandTypeString, so the two must change together.
 */
package com.obnevio.verse.datalayer.model

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
@Keep
enum class JavascriptCommunicationType(val commandTypeString:String) {
    @Json(name = "unknown")
    UNKNOWN(
        "unknown"
    ),
    @Json(name = "request")
    REQUEST(
        "request"
    ),
    @Json(name = "response")
    RESPONSE(
        "response"
    )
}

/*
 * Four plain readiness states of the data layer, carrying no values and kept from shrinking by
 * @Keep.
 */
package com.obnevio.verse.datalayer.model

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
@Keep
enum class DataLayerStatus {
    READY,
    WEB_LOAD_HTML_DONE,
    SETUP_IN_PROGRESS,
    NOT_READY
}

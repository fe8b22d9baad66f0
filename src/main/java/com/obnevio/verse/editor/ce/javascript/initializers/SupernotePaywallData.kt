package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

import json.JsonKey

/**
 * The JSON key "data" maps to blockDataList, so the property name differs.
 */
@Keep
data class SupernotePaywallData(
    @field:JsonKey("serviceLevel") val serviceLevel: Int,
    @field:JsonKey("data") val blockDataList: List<SupernotePaywallBlockConfiguration>
)

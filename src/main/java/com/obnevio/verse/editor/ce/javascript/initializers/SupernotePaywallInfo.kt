package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

import json.JsonKey

/**
 * Keep and JsonKey fix the JSON names; limit holds one entry per data block.
 */
@Keep
data class SupernotePaywallInfo(
    @field:JsonKey("limit") val limit: List<SupernotePaywallData>,
    @field:JsonKey("highestServiceLevel") val highestServiceLevel: Int,
    @field:JsonKey("freetrialStatus") val freetrialStatus: Int
)

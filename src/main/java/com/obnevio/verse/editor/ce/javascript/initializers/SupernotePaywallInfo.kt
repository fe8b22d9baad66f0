package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep and SerializedName fix the JSON names; limit holds one entry per data block.
 */
@Keep
data class SupernotePaywallInfo(
    @field:SerializedName("limit") val limit: List<SupernotePaywallData>,
    @field:SerializedName("highestServiceLevel") val highestServiceLevel: Int,
    @field:SerializedName("freetrialStatus") val freetrialStatus: Int
)

/*
 * Groups a service level with its block configurations; the list is read from the JSON key "data",
 * not its property name.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SupernotePaywallData(
    @field:SerializedName("serviceLevel") val serviceLevel: Int,
    @field:SerializedName("data") val blockDataList: List<SupernotePaywallBlockConfiguration>
)

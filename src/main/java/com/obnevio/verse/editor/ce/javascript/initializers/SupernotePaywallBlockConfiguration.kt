package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep plus field-level SerializedName ties each property to its JSON name despite renaming.
 */
@Keep
data class SupernotePaywallBlockConfiguration(
    @field:SerializedName("code") val code: String,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("enName") val enName: String,
    @field:SerializedName("canUseModel") val canUseModel: Boolean
)

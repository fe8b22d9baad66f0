package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

import json.JsonKey

/**
 * Keep plus field-level JsonKey ties each property to its JSON name despite renaming.
 */
@Keep
data class SupernotePaywallBlockConfiguration(
    @field:JsonKey("code") val code: String,
    @field:JsonKey("name") val name: String,
    @field:JsonKey("enName") val enName: String,
    @field:JsonKey("canUseModel") val canUseModel: Boolean
)

/*
 * Keep-annotated editor environment: client defaults to android, margin carries raw JSON, and the
 * other values default to false or null.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

import com.google.gson.JsonElement

@Keep
data class CommonEditorEnvironment(
    val client: String = "android",
    val isEverTeam: Boolean = false, //是否是团队版
    val onlySmartTable: Boolean = false,
    val userDeviceID: String? = null,
    val margin: JsonElement? = null,
)

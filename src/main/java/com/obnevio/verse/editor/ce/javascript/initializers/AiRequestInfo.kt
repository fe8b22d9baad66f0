/*
 * Keep-annotated request description; every field is nullable but defaults to an empty string.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class AiRequestInfo(
    val scenarioName: String? = "",
    val input: String? = "",
    val language: String? = "",
    val params: String? = "",
)

/*
 * Bundles a note identifier with a success flag, an optional document string and untyped comment
 * data.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class YdocContent(
    val commentYDoc: Any,
    val noteGuid: String,
    val success: Boolean,
    val yDoc: String?
)

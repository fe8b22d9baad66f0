/*
 * Holds a selection's range and quote as untyped values.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class YSelectionInfo(
    val range: Any,
    val quote: Any,
)

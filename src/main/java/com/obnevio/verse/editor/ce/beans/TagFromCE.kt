/*
 * Plain data holder for a tag's name, item tag guid and version.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class TagFromCE(
    val tagName: String,
    val itemTagGuid: String,
    val version: String
)

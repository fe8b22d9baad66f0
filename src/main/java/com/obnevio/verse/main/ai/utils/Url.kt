/*
 * Two address strings, one for prod and one for stage.
 */
package com.obnevio.verse.main.ai.utils

import androidx.annotation.Keep

@Keep
data class Url(
    val prod: String,
    val stage: String,
)

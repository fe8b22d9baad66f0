/*
 * Phone section of the config: a versioned pair of environment URLs.
 */
package com.obnevio.verse.main.ai.utils

import androidx.annotation.Keep

@Keep
data class Phone(
    val url: Url,
    val version: Int,
)

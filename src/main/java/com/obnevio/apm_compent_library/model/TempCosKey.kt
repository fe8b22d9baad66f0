/*
 * Wraps a Data payload with an integer code and a message string.
 */
package com.obnevio.apm_compent_library.model

import androidx.annotation.Keep

@Keep
data class TempCosKey(
    val code: Int,
    val data: Data,
    val msg: String
)

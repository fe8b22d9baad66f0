/*
 * Holds a temporary session token and secret pair, with @Keep preserving names.
 */
package com.obnevio.apm_compent_library.model

import androidx.annotation.Keep

@Keep
data class Credentials(
    val sessionToken: String,
    val tmpSecretId: String,
    val tmpSecretKey: String
)

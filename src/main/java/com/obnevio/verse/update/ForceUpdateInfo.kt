/*
 * Describes an update check result, its download source and an optional SHA256 digest.
 */
package com.obnevio.verse.update

import androidx.annotation.Keep

@Keep
data class ForceUpdateInfo(
    val isUpdateFound: Boolean, val downloadUrl: String, val versionName: String,
    val SHA256: String?
)

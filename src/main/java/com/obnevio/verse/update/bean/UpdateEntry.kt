/*
 * Mutable update record with platform, version name and code, download URL, build number, minimum
 * API and a SHA-256 string; every field has a default.
 */
package com.obnevio.verse.update.bean

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class UpdateEntry(
    var platform: String? = null,
    var versionName: String? = "0.0.0",
    var versionCode: Int = 0,
    var updateUrl: String? = null,
    var buildNumber: String? = null,
    var minApi: Int = 0,
    var sha256: String? = null
)

/*
 * Holds real-time editing settings; by default the feature is enabled, conversion is off, and no
 * version is set.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class RealTimeConfig(
    val convertToRTE: Boolean = false,
    val enabled: Boolean = true,
    val url: String = "wss://notes.example/third/rte/ws",
    val yDocLocal: String? = "",
    val yDocRemote: String? = "",
    val commentYDocLocal: String? = "",
    val version: SnapVersion? = null
)

package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

/**
 * This is the real-time library configuration information
 * that has data to communicate with the rte service
 */
@Keep
data class RealTimeConfig(
  val convertToRTE: Boolean = false,
  val enabled: Boolean = true,
  val url: String = "wss://realtime.example/third/rte/ws",
  val yDocLocal: String? = "",
  val yDocRemote: String? = "",
  val version: SnapVersion? = null,
)

/*
 * Open Serializable wrapper around an okio ByteString payload, kept by @Keep.
 */
package com.obnevio.websocket.bean

import androidx.annotation.Keep
import java.io.Serializable
import okio.ByteString

@Keep
open class WebSocketRealTimeBean(val byteArray: ByteString) :Serializable

package com.obnevio.websocket.bean

import androidx.annotation.Keep
import java.io.Serializable
import n.i_2

/**
 * Kept from shrinking so the byteArray field keeps its name for serialization.
 */
@Keep
open class WebSocketRealTimeBean(val byteArray: i_2) :Serializable

/*
 * Empty open Serializable class with no fields; @Keep stops shrinkers removing or renaming it.
 */
package com.obnevio.websocket.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
open class WebSocketCloseBean :Serializable

/*
 * Serializable class that has no fields or members of its own.
 */
package com.obnevio.websocket.bean

import java.io.Serializable

class WebSocketNotificationEmptyBean : Serializable

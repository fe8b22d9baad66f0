/*
 * Serializable holder for a mutable badge count that starts at zero.
 */
package com.obnevio.websocket.bean

import java.io.Serializable

class WebSocketBadgeBean : Serializable {
    var badgeCount: Int = 0
}

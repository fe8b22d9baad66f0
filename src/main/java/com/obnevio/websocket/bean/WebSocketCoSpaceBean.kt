/*
 * Serializable holder pairing a space id with an integer type code.
 */
package com.obnevio.websocket.bean

import java.io.Serializable

class WebSocketCoSpaceBean: Serializable {
  /**
   * The four codes that type is compared against.
   */
  companion object {
    val NORMAL: Int = 0
    val REMOVE_MEMBER: Int = 1
    val DELETE_SPACE: Int = 2
    val STOP_SHARE_SPACE: Int = 3
  }
  /**
   * -1 matches none of the companion codes.
   */
  var type = -1
  var spaceId = ""
}

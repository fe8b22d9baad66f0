/*
 * Serializable incoming message with an id, a type and a nested Data body. The helpers on Data
 * turn the msgType and agree string codes into display flags by exact string comparison.
 */
package com.obnevio.websocket.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
open class WebSocketReceiveBean : Serializable {
  var id = ""
  var type = ""
  var data = Data()
  /**
   * 消息列表data子体
   */
  class Data : Serializable {
    var msgType = ""
    var clientActionType = 0
    var receiverId = ""
    var title = ""
    var content = ""
    var time = ""
    var agree = ""
    var guid = ""
    var isRead = false
    var senderId = ""
    var shard = ""
    // This is the only nullable field, and it defaults to null rather than an empty value.
    var subType: Int? = null
    var url = ""
    var customData = ""

    /**
     * 是否显示查看详情
     */
    fun showViewDetail(): Boolean {
      return msgType == "2"
    }

    /**
     * 是否显示查看操作按钮
     */
    fun showOperation(): Boolean {
      // With msgType "1", the agree values "0", "1" and "2" each enable exactly one of these three
      // checks. Any other agree value leaves all three false.
      return msgType == "1" && agree == "0"
    }

    /**
     * 是否显示已同意
     */
    fun showAgreed(): Boolean {
      return msgType == "1" && agree == "1"
    }

    /**
     * 是否显示已拒绝
     */
    fun showRefused(): Boolean {
      return msgType == "1" && agree == "2"
    }
  }
}

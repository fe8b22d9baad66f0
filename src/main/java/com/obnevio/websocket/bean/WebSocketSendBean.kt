/*
 * Serializable outgoing message with an id, a type and a Data body. Data has the same fields as
 * WebSocketReceiveBean.Data except subType and url. The companion converter builds a send body
 * from a received one.
 */
package com.obnevio.websocket.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
open class WebSocketSendBean : Serializable {
  var id = ""
  var type = ""
  var data = Data()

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
    var customData = ""
  }

  companion object {
    /**
     * 从接收消息子体转换为发送消息子体
     */
    fun receiveDataToSendData(rDara: WebSocketReceiveBean.Data): Data {
      val data = Data()
      data.msgType = rDara.msgType
      data.clientActionType = rDara.clientActionType
      data.receiverId = rDara.receiverId
      data.title = rDara.title
      data.content = rDara.content
      data.time = rDara.time
      data.agree = rDara.agree
      data.guid = rDara.guid
      data.isRead = rDara.isRead
      data.senderId = rDara.senderId
      data.shard = rDara.shard
      data.customData = rDara.customData
      return data
    }
  }
}

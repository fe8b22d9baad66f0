package app.modules.websocket.presenter

import com.obnevio.rxbus.RxBus
import com.obnevio.websocket.bean.WebSocketConnectStatusBean
import com.obnevio.websocket.service.MessageSender
import com.obnevio.websocket.service.WebSocketService

/** Keeps the notice socket's state: the service's flag and a status event for subscribers. */
class WebSocketPresenter(private val sender: MessageSender) {

    fun onConnected() = setConnected(true)

    fun onDisconnected() = setConnected(false)

    private fun setConnected(connected: Boolean) {
        WebSocketService.isConnected = connected
        RxBus.getInstance().post(WebSocketConnectStatusBean(connected))
    }
}

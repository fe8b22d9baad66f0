package app.modules.websocket.dispatch

import com.obnevio.rxbus.RxBus
import com.obnevio.websocket.bean.WebSocketReceiveBean

/** Hands each message received over the notice socket to the bus's subscribers of its type. */
object MessageDispatcher {
    @JvmStatic
    fun dispatch(bean: WebSocketReceiveBean) {
        RxBus.getInstance().post(bean)
    }
}

package com.obnevio.websocket.service

import android.content.ComponentName
import android.content.ServiceConnection

/** A connection to a web socket service; subclasses act once it is bound. */
abstract class WebSocketServiceConnection : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName) {
    }
}

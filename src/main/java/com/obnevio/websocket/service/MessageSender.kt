package com.obnevio.websocket.service

/** Sends a text frame over the open web socket. */
interface MessageSender {
    fun sendMessage(message: String)
}

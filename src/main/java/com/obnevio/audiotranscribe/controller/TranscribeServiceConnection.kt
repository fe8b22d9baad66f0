/*
 * On connection, the binder is treated as a RealTimeWebSocketService.LocalBinder and asked to
 * connect for AUDIO_TRANSCRIPTION in Language.ZH with an empty audioShortcode. The cast fails with
 * ClassCastException if the service returns another binder; the internal constructor limits
 * creation to this module.
 */
package com.obnevio.audiotranscribe.controller

import android.content.ComponentName
import android.os.IBinder
import com.obnevio.websocket.realtimeservice.RealTimeWebSocketService
import com.obnevio.websocket.service.WebSocketServiceConnection
import ext.common.transcribe.model.Language
import ext.common.transcribe.model.ServiceType

class TranscribeServiceConnection internal constructor() : WebSocketServiceConnection() {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        (service as RealTimeWebSocketService.LocalBinder).connect(
            audioShortcode = "", language = Language.ZH.value, serviceType = ServiceType.AUDIO_TRANSCRIPTION.value
        )
    }
}

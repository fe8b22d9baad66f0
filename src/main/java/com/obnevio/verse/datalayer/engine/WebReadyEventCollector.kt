package com.obnevio.verse.datalayer.engine

import com.obnevio.verse.datalayer.model.DataLayerStatus
import com.obnevio.verse.datalayer.model.event.WebReadySyncReqEvent

/**
 * If we receive the [WebReadySyncReqEvent], that means, the Javascript side is up.
 */
private suspend fun DataLayerEngine.notifyWebReadEventCollector() {
    // Every WebReadySyncReqEvent sets the status to WEB_LOAD_HTML_DONE, even though the log line
    // says WEB_VIEW_SETUP_DONE.
    this.notifyEvent.collectInstanceOf(WebReadySyncReqEvent::class.java) {
        d { "WebReadySyncReqEvent is back, so marking status to WEB_VIEW_SETUP_DONE" }
        this.statusFlow.value = DataLayerStatus.WEB_LOAD_HTML_DONE
    }
}

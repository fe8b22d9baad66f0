package com.obnevio.verse.datalayer.engine

import com.obnevio.verse.datalayer.model.DataLayerStatus
import com.obnevio.verse.datalayer.model.event.WebReadySyncReqEvent
import kotlinx.coroutines.flow.filterIsInstance
import logging.Logger

/**
 * If we receive the [WebReadySyncReqEvent], that means, the Javascript side is up.
 */
internal suspend fun DataLayerEngine.notifyWebReadEventCollector() {
    // Every WebReadySyncReqEvent sets the status to WEB_LOAD_HTML_DONE, even though the log line
    // says WEB_VIEW_SETUP_DONE.
    this.innerDataLayerNotifyEvent.filterIsInstance<WebReadySyncReqEvent>().collect {
        Logger.d { "WebReadySyncReqEvent is back, so marking status to WEB_VIEW_SETUP_DONE" }
        this.innerDataLayerStatus.value = DataLayerStatus.WEB_LOAD_HTML_DONE
    }
}

/*
 * A collector for space switch results that only logs each emitted value and changes nothing else.
 */
package com.obnevio.verse.main

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import verse.model.SpaceSwitchResult

internal object SwitchSpaceLoadingCollector : FlowCollector<SpaceSwitchResult> {

    override suspend fun emit(value: SpaceSwitchResult) {
        Logger.d("switchSpaceLoadingReqUiStateFlow: $value")
    }
}

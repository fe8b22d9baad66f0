/*
 * For each matching YDoc change event, asks the view model to refresh that space's doc, forcing
 * the selected doc to update, then waits 500 ms. Because emit returns only after the delay, this
 * collector takes the next event no sooner than 500 ms later.
 */
package com.obnevio.verse.space.viewmodels

import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.event.WebSpaceYDocChangeAsyncReqEvent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

class SpaceDocChangeCollector(private val classes: Array<out Class<out Any>>, private val viewModel: SpaceViewModel) :
    FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // 在这里处理每个emit的值
        val parameter = value as CommonDataLayerParameter
        val isTargetType = classes.any { type ->
            type.isInstance(parameter)
        }
        if (isTargetType) {
            if (parameter is WebSpaceYDocChangeAsyncReqEvent) {
                // coroutineScope returns only after any children started inside have finished.
                coroutineScope {
                    if (Logger.isLoggable(5, null)) {
                        Logger.log(5, "SpaceyDoc changed:$parameter, try to updating SpaceyDoc", null)
                    }
                    viewModel.tryUpdatingSpaceyDoc(parameter.param.spaceGuid, forceUpdateCurrentSelectedSpaceyDoc = true)
                    delay(500)
                }
            }
        }
    }
}

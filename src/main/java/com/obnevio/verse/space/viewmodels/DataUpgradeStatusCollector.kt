/*
 * Listens to data-layer events and updates the view model's upgrade state for the space currently
 * shown. A value passes only if it is an instance of one of the constructor's classes, is a
 * WebSpaceDataUpgradeStatusChangedEvent, and carries the guid held in VerseSpaceInfoHolder.
 * UPGRADING maps to UpgradeStarted; UPGRADED maps to UpgradeDone followed by a yDocEvents signal.
 * Events for other spaces or other statuses are ignored.
 */
package com.obnevio.verse.space.viewmodels

import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.event.WebSpaceDataUpgradeStatusChangedEvent
import com.obnevio.verse.datalayer.model.rsp.GetDataUpgradeStatusAsyncRsp
import com.obnevio.verse.main.model.UpgradeState
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

class DataUpgradeStatusCollector(private val classes: Array<out Class<out Any>>, private val viewModel: SpaceViewModel) :
    FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // 在这里处理每个emit的值
        val parameter = value as CommonDataLayerParameter
        // An empty classes array matches nothing, so every event is dropped.
        val isTargetType = classes.any { type ->
            type.isInstance(parameter)
        }
        if (isTargetType) {
            if (parameter is WebSpaceDataUpgradeStatusChangedEvent) {
                if (Logger.isLoggable(5, null)) {
                    Logger.log(5, "SpaceDataUpgradeStatus changed:$parameter", null)
                }
                if (Logger.isLoggable(5, null)) {
                    Logger.log(
                        5,
                        "SpaceDataUpgradeStatus current space guid:${VerseSpaceInfoHolder.getCurrentSpaceGuidState().value}",
                        null
                    )
                }
                // If the current guid is null and the event carries a guid, they do not match and
                // the event is skipped.
                if (VerseSpaceInfoHolder.getCurrentSpaceGuidState().value == parameter.param.spaceGuid) {
                    when (parameter.param.dataUpgradeStatus) {
                        GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus.UPGRADING -> viewModel.upgradeState.value = UpgradeState.UpgradeStarted
                        GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus.UPGRADED -> {
                            viewModel.upgradeState.value = UpgradeState.UpgradeDone
                            // Set after UpgradeDone, so whoever reacts to this signal finds the
                            // state already updated.
                            viewModel.yDocEvents.emit(Unit)
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}

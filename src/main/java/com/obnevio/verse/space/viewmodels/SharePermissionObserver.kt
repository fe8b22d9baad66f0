/*
 * A suspend function object that, once invoked, collects DataLayerManager.commandFlow until the
 * flow ends or the calling coroutine is cancelled. Each value is cast to CommonDataLayerParameter,
 * filtered to permission-change events, and only those in SPACE share mode are forwarded to
 * VerseSpaceInfoHolder. The scope argument is not used.
 */
package com.obnevio.verse.space.viewmodels

import com.obnevio.verse.datalayer.DataLayerManager
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import com.obnevio.verse.datalayer.model.req.PermissionShareMode
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class SharePermissionObserver : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With a single class here, the class filter and the is-check below select the same
        // events.
        val classes = arrayOf<Class<out Any>>(WebSpaceOrNotePermissionChangedSyncReqEvent::class.java)
        DataLayerManager.commandFlow.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // 在这里处理每个emit的值
                val parameter = value as CommonDataLayerParameter
                val isTargetType = classes.any { type ->
                    type.isInstance(parameter)
                }
                if (isTargetType) {
                    if (parameter is WebSpaceOrNotePermissionChangedSyncReqEvent) {
                        // Changes in any other share mode are dropped.
                        if (parameter.shareMode == PermissionShareMode.SPACE) {
                            VerseSpaceInfoHolder.emitPermissionChangedEvent(parameter)
                        }
                    }
                }
            }
        })
    }
}

/*
 * Watches the data layer's command stream for permission changes that touch a given space or note
 * while sharing is shown. Invoke runs the collector through the share helper's
 * cancelPreviousThenRun. The collector suspends on the flow and hands each event to the emitter,
 * which filters by class and then by guid before resetting the view model.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.datalayer.DataLayerManager
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

class ShareNotePermissionObserver(
    private val model: ShareViewModel,
    private val spaceGuid: String,
    private val noteGuid: String,
) {
    suspend operator fun invoke() {
        // The collector does not return until the command flow completes or this block is
        // cancelled.
        model.shareHelper.cancelPreviousThenRun {
            NotePermissionCollector(spaceGuid, noteGuid, model)()
        }
    }

    class NotePermissionCollector(
        private val spaceGuid: String,
        private val noteGuid: String,
        private val model: ShareViewModel,
    ) {
        suspend operator fun invoke() {
            DataLayerManager.commandFlow.collect(
                NotePermissionEmitter(
                    arrayOf(
                        WebSpaceOrNotePermissionChangedSyncReqEvent::class.java,
                    ),
                    spaceGuid,
                    noteGuid,
                    model,
                )
            )
        }

        class NotePermissionEmitter(
            private val classes: Array<Class<out Any>>,
            private val spaceGuid: String,
            private val noteGuid: String,
            private val model: ShareViewModel,
        ) : FlowCollector<CommonDataLayerParameter> {
            override suspend fun emit(value: CommonDataLayerParameter) {
                val result = classes.any { it.isInstance(value) }
                if (!result) {
                    return
                }
                when (value) {
                    is WebSpaceOrNotePermissionChangedSyncReqEvent -> {
                        // Either guid matching is enough: an event for the same space but a
                        // different note still resets, as does an event for this note from another
                        // space.
                        if (value.spaceGuid == spaceGuid || value.noteGuid == noteGuid) {
                            if (Logger.isLoggable(5, null)) {
                                Logger.log(
                                    5,
                                    "Oops!!! Note permissions are changed in ShareViewModel, try hiding share menu in BottomSheet",
                                    null
                                )
                            }
                            // For every matching event, including repeats, resetState runs before
                            // handlePermissionChanged.
                            model.resetState()
                            model.handlePermissionChanged()
                        }
                    }
                }

            }
        }
    }
}

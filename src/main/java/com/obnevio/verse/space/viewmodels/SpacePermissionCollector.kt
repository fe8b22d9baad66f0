/*
 * Keeps one permission observation running for the selected space. For each non-null space it
 * cancels and awaits the previous job, unobserves the previous space, records the new one, then
 * launches observation for it on the IO dispatcher in viewModelScope. Null emissions leave all of
 * this unchanged.
 */
package com.obnevio.verse.space.viewmodels

import androidx.lifecycle.viewModelScope
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.datalayer.model.req.ObservePermissionSyncReq
import com.obnevio.verse.datalayer.model.req.PermissionShareMode
import com.obnevio.verse.datalayer.model.req.UnobservePermissionSyncReq
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal class SpacePermissionCollector(private val viewModel: SpaceViewModel) : FlowCollector<VerseSpace?> {
    /**
     * The single running observation, replaced on every new space.
     */
    private var observeJob: Job? = null
    override suspend fun emit(value: VerseSpace?) {
        value ?: return
        with(viewModel) {
            // 取消之前的的space权限监听，然后去监听新的space的权限
            observeJob?.cancelAndJoin()
            // Nothing to unobserve if no space was selected; emitting the same space again
            // unobserves and re-observes it.
            selectedVerseSpace?.let { lastSpace ->
                verseSpaceRepository.unobserveSpaceOrNotePermissionChanged(
                    UnobservePermissionSyncReq(
                        PermissionShareMode.SPACE,
                        lastSpace.guid,
                        ""
                    )
                )
            }
            selectedVerseSpace = value
            val observePermissionSyncReq = ObservePermissionSyncReq(
                PermissionShareMode.SPACE,
                value.guid,
                ""
            )
            // emit returns without waiting for this job; viewModelScope ends it when the view
            // model is cleared.
            observeJob = viewModelScope.launch(Dispatchers.IO) {
                verseSpaceRepository.observeSpaceOrNotePermissionChanged(
                    observePermissionSyncReq
                )
            }
        }
    }
}

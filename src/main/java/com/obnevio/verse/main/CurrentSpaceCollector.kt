/*
 * Logs each current-space emission and switches the fragment to a non-null space whose guid
 * differs from the view model's currentPageGuid.
 */
package com.obnevio.verse.main

import com.obnevio.microservice.verse.meta.VerseSpace
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class CurrentSpaceCollector(private val fragment: DirectoryTreeFragment) :
    FlowCollector<VerseSpace?> {

    override suspend fun emit(value: VerseSpace?) {
        Logger.d("currentSpaceGuidStateFlow changed : $value")
        if (null != value && fragment.viewModel.currentPageGuid != value.guid) {
            fragment.switchSpace(space = value)
            // The guid is stored after switching, so a repeated emission of the same space does
            // nothing.
            fragment.viewModel.setCurrentPageGuid(value.guid)
        }
    }
}

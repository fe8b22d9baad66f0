/*
 * On each emission, reads the current space from VerseSpaceInfoHolder rather than the emitted
 * value. It passes that space's guid to the view model and then refreshes the paging adapter, so
 * the results reload for that space.
 */
package com.obnevio.verse.search.view

import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * 空间切换时按当前空间刷新搜索结果
 */
internal class SpaceChangeCollector(private val fragment: VerseSearchResultFragment) : FlowCollector<VerseSpace?> {
    override suspend fun emit(value: VerseSpace?) {
        val verseSpace = VerseSpaceInfoHolder.getSpaceState().value
        // If no current space is set, the guid is not updated and the results are not refreshed.
        verseSpace?.let {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "collectFlow spaceChange refresh", null)
            }
            fragment.viewModel.updateSpaceGuid(it.guid)
            fragment.adapter.refresh()
        }
    }
}

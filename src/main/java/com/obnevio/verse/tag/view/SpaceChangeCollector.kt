package com.obnevio.verse.tag.view

import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import state.currentValue

class SpaceChangeCollector(private val fragment: VerseTagFragment) : FlowCollector<VerseSpace> {
    /**
     * The emitted value is ignored; the space is read from VerseSpaceInfoHolder, and nothing
     * refreshes while it holds no space.
     */
    override suspend fun emit(value: VerseSpace) {
        val space = (currentValue(VerseSpaceInfoHolder) as VerseSpace?) ?: return
        Logger.i("collectFlow spaceChange")
        fragment.getSearchViewModel().setSpaceGuid(space.guid)
        // The search view model gets the new space guid before the tags are refreshed.
        fragment.refreshTags()
    }
}

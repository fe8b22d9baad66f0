/*
 * Reacts to each emitted space change by pointing the tag fragment's search view model at the
 * current space's GUID and then reloading the fragment's data.
 */
package com.obnevio.verse.tag.view

import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

class SpaceChangeCollector(private val fragment: VerseTagFragment) : FlowCollector<VerseSpace?> {
    override suspend fun emit(value: VerseSpace?) {
        // The emitted value is not used; the current space state is read instead, and nothing
        // happens while it is null.
        val space = VerseSpaceInfoHolder.getSpaceState().value ?: return
        Logger.i("collectFlow spaceChange")
        VerseTagFragment.getSearchViewModelFor(fragment).updateSpaceGuid(space.guid)
        VerseTagFragment.loadData(fragment)
    }
}

/*
 * Passes the guid of each emitted space to the view model, or null when the space is null.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.microservice.verse.meta.VerseSpace
import kotlinx.coroutines.flow.FlowCollector

internal class SpaceGuidCollector(private val fragment: SuperNoteFragment) : FlowCollector<VerseSpace?> {
    override suspend fun emit(value: VerseSpace?) {
        SuperNoteFragment.getSuperNoteViewModelOf(fragment).setSpaceGuid(value?.guid)
    }
}

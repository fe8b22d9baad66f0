/*
 * Passes each emitted guid to the view model's removeNoteItemByGuid.
 */
package com.obnevio.verse.main

import kotlinx.coroutines.flow.FlowCollector

internal class GuidCollector(private val fragment: DirectoryTreeFragment) :
    FlowCollector<String> {

    override suspend fun emit(value: String) {
        fragment.viewModel.removeNoteItemByGuid(value)
    }
}

/*
 * Collects booleans from a flow and sets the fragment's composeLoading view visible while the
 * value is true and hidden while it is false.
 */
package com.obnevio.verse.editor.fragment

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector

private class ComposeLoadingCollector(private val fragment: SuperNoteFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.composeLoading.isVisible = value
    }
}

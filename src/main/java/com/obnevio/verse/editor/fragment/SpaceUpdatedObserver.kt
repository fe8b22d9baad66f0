/*
 * Acts only on updates to the open note's own space; the permission check is launched in the
 * fragment's lifecycle scope rather than awaited, so collection goes on at once.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** The note's space changed: the edit permission is checked again. */
internal class SpaceUpdatedObserver(private val fragment: SuperNoteFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // A fragment with no space guid never matches, since the emitted guid is never null.
        if (fragment.getSpaceGuidOrNull() == value) {
            fragment.lifecycleScope.launch { fragment.superNoteViewModel.checkSpacePermission(value) }
        }
    }
}

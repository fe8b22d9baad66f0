/*
 * Collects three view-model flows together. On each combined update it sets the note icon,
 * refreshes the toolbar menu and may start focusing the title.
 */
package com.obnevio.verse.editor.fragment

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logging.Logger

// Keeps the top bar in sync with the current note while the fragment is resumed.
internal class TopBarInitCoroutine(
    private val fragment: SuperNoteFragment,
    private val topBarEmojiTextView: TextView,
    private val topBar: Toolbar
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Collection restarts each time the fragment reaches RESUMED and is cancelled when it
        // drops below that state, so no updates reach the views while it is paused.
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // combine emits only after all three flows have produced a value, then again whenever
            // any one of them changes.
            combine(
                SuperNoteFragment.getSuperNoteViewModelOf(fragment).getNoteStackItemFlow(),
                SuperNoteFragment.getSuperNoteViewModelOf(fragment).getNoteEditableFlow(),
                SuperNoteFragment.getSuperNoteViewModelOf(fragment).getTitleFocusSkippedFlow()
            ) { item, noteEditable, skipTitleFocus ->
                if (SuperNoteFragment.getSuperNoteViewModelOf(fragment).getCurrentNote() == null) {
                    return@combine
                }
                if (item != null) {
                    topBarEmojiTextView.setText(item.noteIcon)
                }
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, "noteEditable when init : $noteEditable", null)
                }
                // A null item leaves the menu and title focus untouched; only the log above runs.
                if (item != null) {
                    topBar.invalidateMenu()
                    if (!skipTitleFocus) {
                        if (item.isTitleEmpty()) {
                            fragment.lifecycleScope.launch {
                                FocusOnTitleCoroutine(fragment)
                            }
                        }
                    }
                }
            }.collect()
        }
    }
}

/*
 * Keeps the note-module rows in the toolbar matched to the current note, but only while the
 * fragment is in front. Each time the fragment reaches RESUMED, the outer invoke starts the inner
 * collector again. It cancels that collector when the fragment drops below RESUMED, so views are
 * never touched while the fragment is in the background.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class InitToolBarCoroutine(private val fragment: SuperNoteFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            ToolBarSharedStateCoroutine(fragment).invoke()
        }
    }

    class ToolBarSharedStateCoroutine(private val fragment: SuperNoteFragment) {

        suspend operator fun invoke() {

            fragment.superNoteViewModel.observeCurrentNote().collect {
                // Shared notes hide the note-module entries
                if (it?.isSharedNote() == true){
                    fragment.evernoteModules.visibility = View.GONE
                    // GONE takes the note modules out of the layout, while INVISIBLE keeps the
                    // link-page row's space.
                    fragment.linkPageModules.visibility = View.INVISIBLE
                }else{
                    fragment.evernoteModules.visibility = View.VISIBLE
                    fragment.linkPageModules.visibility = View.VISIBLE
                }
            }

        }
    }
}

package com.evernote.ui.skittles

import android.view.View
import com.evernote.ui.EvernoteFragment

/** An activity that gives its fragments the create-note buttons. */
interface SkittleHost {
    fun getToolbarController(fragment: EvernoteFragment): ToolbarController?

    /** Told when a create-note button is used. */
    interface Listener {
        fun onSkittleClicked(view: View, skittle: Skittle)

        fun onNewNoteClicked()
    }

    /** A [Listener] that ignores both events; override the ones wanted. */
    open class ListenerAdapter : Listener {
        override fun onSkittleClicked(view: View, skittle: Skittle) {
        }

        override fun onNewNoteClicked() {
        }
    }
}

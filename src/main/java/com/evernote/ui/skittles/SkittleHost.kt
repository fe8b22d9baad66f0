package com.evernote.ui.skittles

import android.view.View
import com.evernote.ui.EvernoteFragment

/** An activity that gives its fragments the create-note buttons. */
interface SkittleHost {
    fun getToolbarController(fragment: EvernoteFragment): ToolbarController?

    /** Told about taps on the create-note buttons. */
    interface Listener {
        fun onSkittleClicked(view: View, skittle: Skittle)

        fun onNewNoteClicked()
    }

    /** A listener that ignores every tap; subclasses pick the ones they need. */
    open class ListenerAdapter : Listener {
        override fun onSkittleClicked(view: View, skittle: Skittle) {}

        override fun onNewNoteClicked() {}
    }
}

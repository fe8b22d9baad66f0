package com.evernote.ui.skittles

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

/** Drives a screen's create-note buttons. */
interface ToolbarController {

    /** Told which note kind was picked, and from which view. */
    fun interface ItemClickListener {
        fun onItemSelected(view: View, skittle: Skittle)
    }

    fun setEnabled(enabled: Boolean)

    fun onDestroy()

    fun setListener(listener: SkittleHost.Listener?)

    /** Opens the note editor with the extras of [intent]. */
    fun createNote(intent: Intent)

    fun setVisibility(visibility: Int)

    fun updateVisibility(visible: Boolean, animate: Boolean)

    fun slideIn()

    fun slideInWithTutorial()

    fun slideOut()

    fun hide()

    fun setOpen(open: Boolean)

    fun isOpen(): Boolean

    /** True when the key closed the open buttons. */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean

    fun setExpanded(expanded: Boolean)

    /** Whether the buttons are open, as a tutorial step wants them. */
    var active: Boolean

    /** The id of the view of the first button, for pointing at it. */
    fun getMainSkittleId(): Int

    fun onConfigurationChanged(configuration: Configuration)

    fun saveState(bundle: Bundle)

    fun restoreInstanceState(bundle: Bundle?)
}

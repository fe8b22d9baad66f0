package com.evernote.ui.skittles

import com.evernote.ui.EvernoteFragment

/** An activity that gives its fragments the create-note buttons. */
interface SkittleHost {
    fun getToolbarController(fragment: EvernoteFragment): ToolbarController?
}

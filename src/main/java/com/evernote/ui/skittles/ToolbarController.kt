package com.evernote.ui.skittles

import android.view.View

/** Drives a screen's create-note buttons. */
interface ToolbarController {

    /** Told which note kind was picked, and from which view. */
    fun interface ItemClickListener {
        fun onItemSelected(view: View, skittle: Skittle)
    }

    fun setEnabled(enabled: Boolean)

    fun onDestroy()
}

package com.evernote.ui.skittles

import android.app.Activity
import android.view.ViewGroup

/** The create-note buttons of a screen, laid in the screen's container. */
class SkittleConfig : ToolbarController {
    private var container: ViewGroup? = null

    fun setup(activity: Activity, container: ViewGroup?) {
        this.container = container
    }

    fun attach(activity: Activity, container: ViewGroup?) = setup(activity, container)

    override fun setEnabled(enabled: Boolean) {
        container?.isEnabled = enabled
    }

    override fun onDestroy() {
        container = null
    }

    companion object {
        /** How many kinds can be enabled at once: all of them. */
        @JvmStatic
        fun getMaxCount(): Int = Skittle.values().size
    }
}

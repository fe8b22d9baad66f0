/*
 * Controls a screen's create-note button container through the ToolbarController calls. setup or
 * attach has to come first: the other methods do nothing, or stop early, while the container or
 * activity is null, and onDestroy clears them again. The expanded flag is the only state beyond
 * those references. setExpanded, setOpen and active all write it and copy it onto the container's
 * activated state, and saveState and restoreInstanceState carry it across recreation.
 */
package com.evernote.ui.skittles

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.common.note.NoteTypeHelper
import com.evernote.note.composer.NewNoteActivity
import com.obnevio.verse.R

/** The create-note buttons of a screen, laid in the screen's container. */
class SkittleConfig : ToolbarController {
    private var container: ViewGroup? = null
    private var activity: Activity? = null
    private var listener: SkittleHost.Listener? = null
    /**
     * The open state that isOpen, active and the back key read.
     */
    private var expanded = false

    fun setup(activity: Activity, container: ViewGroup?) {
        this.activity = activity
        this.container = container
    }

    fun attach(activity: Activity, container: ViewGroup?) = setup(activity, container)

    override fun setEnabled(enabled: Boolean) {
        container?.isEnabled = enabled
    }

    override fun onDestroy() {
        container = null
        activity = null
        listener = null
    }

    override fun setListener(listener: SkittleHost.Listener?) {
        this.listener = listener
    }

    override fun createNote(intent: Intent) {
        val host = activity ?: return
        // An intent that already names a target is started as it is; only one without a component
        // is aimed at the note editor.
        if (intent.component == null) {
            intent.setClass(host, NewNoteActivity::class.java)
        }
        host.startActivity(intent)
    }

    override fun setVisibility(visibility: Int) {
        container?.visibility = visibility
    }

    override fun updateVisibility(visible: Boolean, animate: Boolean) {
        // Without animation, a running slide is cancelled first so that slideOut's end action
        // cannot hide a container that was just shown.
        if (!animate) {
            container?.animate()?.cancel()
            // Clears the offset a slideOut left behind, which would otherwise keep a shown
            // container below its place.
            if (visible) container?.translationY = 0f
            setVisibility(if (visible) View.VISIBLE else View.GONE)
        } else if (visible) {
            slideIn()
        } else {
            slideOut()
        }
    }

    override fun slideIn() {
        val view = container ?: return
        view.visibility = View.VISIBLE
        view.animate().translationY(0f).setDuration(SLIDE_MILLIS)
    }

    override fun slideInWithTutorial() = slideIn()

    override fun slideOut() {
        val view = container ?: return
        // Moves the container down by its own height, then hides it when the slide ends.
        view.animate().translationY(view.height.toFloat()).setDuration(SLIDE_MILLIS)
            .withEndAction { view.visibility = View.GONE }
    }

    override fun hide() = setVisibility(View.GONE)

    override fun setOpen(open: Boolean) = setExpanded(open)

    override fun isOpen(): Boolean = expanded

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back only closes open buttons and then consumes the key; in every other case the screen
        // gets it.
        if (keyCode == KeyEvent.KEYCODE_BACK && expanded) {
            setExpanded(false)
            return true
        }
        return false
    }

    override var active: Boolean
        get() = expanded
        set(value) = setExpanded(value)

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        container?.isActivated = expanded
    }

    override fun getMainSkittleId(): Int = R.id.skittle_0

    override fun onConfigurationChanged(configuration: Configuration) {
        container?.requestLayout()
    }

    override fun saveState(bundle: Bundle) {
        bundle.putBoolean(KEY_EXPANDED, expanded)
    }

    override fun restoreInstanceState(bundle: Bundle?) {
        // A null bundle leaves the current state as it is.
        if (bundle != null) {
            setExpanded(bundle.getBoolean(KEY_EXPANDED, false))
        }
    }

    companion object {
        private const val SLIDE_MILLIS = 200L
        private const val KEY_EXPANDED = "SKITTLES_EXPANDED"

        /** How many kinds can be enabled at once: all of them. */
        @JvmStatic
        fun getMaxCount(): Int = Skittle.values().size

        /** The place of [skittle] among the buttons shown, or -1 when it is not shown. */
        @JvmStatic
        fun indexOf(skittle: Skittle): Int = Skittle.enabledValues().indexOf(skittle)

        /**
         * Ids follow the enabled order: TEXT, at index 0, maps to skittle_1 and OCR, at index 3,
         * to skittle_4, while SUPER_NOTE at index 4 and every later kind falls back to skittle_0.
         */
        private val SKITTLE_IDS = intArrayOf(R.id.skittle_1, R.id.skittle_2, R.id.skittle_3, R.id.skittle_4)

        /** The view id of the button of [skittle]; the first button's when it has none of its own. */
        @JvmStatic
        fun getSkittleId(skittle: Skittle): Int = SKITTLE_IDS.getOrElse(indexOf(skittle)) { R.id.skittle_0 }

        /** Fills [intent] to start a new note of the kind; null for a kind that makes no note here. */
        @JvmStatic
        fun buildNewNoteIntent(activity: Activity, intent: Intent, skittle: Skittle?, fromCreateMenu: Boolean, business: Boolean): Intent? =
            NoteTypeHelper.createNoteIntent(activity, intent, skittle ?: Skittle.TEXT, fromCreateMenu, null, null)
    }
}

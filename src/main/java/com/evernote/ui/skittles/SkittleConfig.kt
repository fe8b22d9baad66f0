package com.evernote.ui.skittles

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.common.note.NoteTypeHelper
import com.obnevio.verse.R

/** The create-note buttons of a screen, laid in the screen's container. */
class SkittleConfig : ToolbarController {
    private var container: ViewGroup? = null
    private var activity: Activity? = null
    private var listener: SkittleHost.Listener? = null
    private var open = false

    fun setup(activity: Activity, container: ViewGroup?) {
        this.activity = activity
        this.container = container
        for (skittle in Skittle.getNotetypeDefaultConfig()) {
            container?.findViewById<View>(getSkittleId(skittle))?.setOnClickListener { v ->
                setOpen(false)
                listener?.onSkittleClicked(v, skittle)
            }
        }
        container?.findViewById<View>(R.id.skittle_0)?.setOnClickListener {
            if (open) setOpen(false) else listener?.onNewNoteClicked()
        }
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
        val activity = activity ?: return
        buildNewNoteIntent(activity, intent, Skittle.TEXT, false, false)?.let { activity.startActivity(it) }
    }

    override fun setVisibility(visibility: Int) {
        container?.visibility = visibility
    }

    override fun updateVisibility(visible: Boolean, animate: Boolean) {
        setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun hide() {
        setOpen(false)
        setVisibility(View.GONE)
    }

    override fun getMainSkittleId(): Int = R.id.skittle_0

    override fun isOpen(): Boolean = open

    override fun setOpen(open: Boolean) {
        this.open = open
        val visibility = if (open) View.VISIBLE else View.GONE
        for (skittle in Skittle.getNotetypeDefaultConfig()) {
            container?.findViewById<View>(getSkittleId(skittle))?.visibility = visibility
        }
    }

    override fun setExpanded(expanded: Boolean) = setOpen(expanded)

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && open) {
            setOpen(false)
            return true
        }
        return false
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        setOpen(open)
    }

    override fun saveState(bundle: Bundle) {
        bundle.putBoolean(KEY_OPEN, open)
    }

    override fun restoreInstanceState(bundle: Bundle?) {
        if (bundle != null) {
            setOpen(bundle.getBoolean(KEY_OPEN, false))
        }
    }

    companion object {
        private const val KEY_OPEN = "SKITTLES_OPEN"

        private val SKITTLE_IDS = intArrayOf(R.id.skittle_1, R.id.skittle_2, R.id.skittle_3, R.id.skittle_4)

        /** How many kinds can be enabled at once: all of them. */
        @JvmStatic
        fun getMaxCount(): Int = Skittle.values().size

        /** The button's place among the screen's buttons, -1 when it has none. */
        @JvmStatic
        fun indexOf(skittle: Skittle): Int = Skittle.getNotetypeDefaultConfig().indexOf(skittle).takeIf { it < SKITTLE_IDS.size } ?: -1

        /** The view id of the kind's button; the main button's when it has none. */
        @JvmStatic
        fun getSkittleId(skittle: Skittle): Int = indexOf(skittle).let { if (it < 0) R.id.skittle_0 else SKITTLE_IDS[it] }

        /** Fills [intent] to start a new note of the kind; null for a kind that makes no note. */
        @JvmStatic
        fun buildNewNoteIntent(activity: Activity, intent: Intent, skittle: Skittle?, fromCreateMenu: Boolean, business: Boolean): Intent? =
            NoteTypeHelper.createNoteIntent(activity, intent, skittle ?: Skittle.TEXT, fromCreateMenu, null, null)
    }
}

/*
 * Shows a centered dialog that inflates a fixed layout, with its style set in onCreate before the
 * dialog is built. In onStart, after the dialog exists, it sizes the window to the screen's
 * shorter side. Once the view is created, it records a screen view under the class's full name.
 */
package com.obnevio.middleTab

import com.evernote.client.tracker.EventTracker2
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.obnevio.verse.R
import org.jetbrains.anko.dip as dp

@SuppressLint("ValidFragment")
class MiddleTabDialog : DialogFragment() {

    companion object {
        private val className = MiddleTabDialog::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ShareNoteDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.redesign_middle_tab_dialog_layout, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The !! throws if the fragment has no dialog at this point.
        val window: Window = dialog?.window!!
        val p = window.attributes
        val dm = resources.displayMetrics
        // Using the shorter side keeps the same width in portrait and landscape: a 1080x2340
        // screen gives 1080 pixels either way.
        p.width = Math.min(dm.widthPixels, dm.heightPixels)
        p.gravity = Gravity.CENTER
        p.y = 0
        window.attributes = p
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventTracker2.trackScreen(className)
        val dm = resources.displayMetrics
        val widthSize = (Math.min(dm.widthPixels, dm.heightPixels) - requireActivity().dp(20)) / 4
    }
}

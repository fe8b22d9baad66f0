package com.evernote.clipper

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evernote.PreferenceUtil
import com.evernote.client.Account
import com.obnevio.verse.R

/** The clipper prompt in the note list's header, for users who have not clipped yet. */
class ClipperHelper(private val activity: Activity, private val account: Account, private val container: ViewGroup?) {

    private var promptView: View? = null

    val isVisible: Boolean
        get() = promptView?.visibility == View.VISIBLE

    fun setVisible(visible: Boolean) {
        var view = promptView
        if (view == null) {
            if (!visible || container == null) {
                return
            }
            view = TextView(activity).apply {
                setText(R.string.clipper_education_text)
                setOnClickListener { getDialog().show(activity) }
            }
            container.addView(view)
            promptView = view
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The prompt suits users who never clipped and were not shown the clipper's education yet. */
    fun isEligible(): Boolean =
            PreferenceUtil.getLong("PREFS_LAST_WEB_CLIP_TIME", 0L) == 0L && !PreferenceUtil.getBoolean("CLIPPER_UPSELL_SHOWN", false)

    fun getDialog(): EducationDialog = EducationDialog()

    /** The clipper's education screen; once shown, the prompt is not offered as a dialog again. */
    inner class EducationDialog {
        fun show(activity: Activity) {
            PreferenceUtil.putBoolean("CLIPPER_UPSELL_SHOWN", true)
            activity.startActivity(Intent(activity, ClipperEducationDialogActivity::class.java))
        }
    }
}

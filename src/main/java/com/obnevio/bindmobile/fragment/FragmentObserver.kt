package com.obnevio.bindmobile.fragment

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.obnevio.verse.editor.comment.dialog.SingleThreadDialog
import util.ToastHelper

/**
 * One observer class serves several screens; kind picks the branch and must match the fragment's
 * real type, or the cast throws.
 */
class FragmentObserver(val fragment: DialogFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> BindMobileFragment.handleSmsStatus(
                    fragment as BindMobileFragment,
                    it as Boolean?
            )

            1 -> {
                val activity = (fragment as BindMobileFragment).activity
                // The fragment may be detached when the value arrives; then no toast is shown.
                if (activity != null) {
                    ToastHelper.show(activity, it as String?)
                }
            }

            else -> SingleThreadDialog.applyAtMentions(
                    fragment as SingleThreadDialog,
                    it as List<*>?
            )
        }
    }
}

/*
 * Feeds LiveData values into a dialog fragment, with kind choosing how the incoming value is cast
 * and which fragment member receives it. Kinds 0 and 1 need a BindMobileFragment, and any other
 * kind needs a SingleThreadDialog.
 */
package com.obnevio.bindmobile.fragment

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.obnevio.verse.editor.comment.dialog.SingleThreadDialog
import app.ui.ToastHelper
import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember

class FragmentObserver(val fragment: DialogFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> (fragment as BindMobileFragment).observeGetSMSStatus(
                    it as Boolean?
            )

            1 -> {
                val activity = (fragment as BindMobileFragment).activity
                // Once the fragment is detached, activity is null and the message is dropped
                // without a toast.
                if (activity != null) {
                    ToastHelper.showToast(activity, it as String?)
                }
            }

            else -> (fragment as SingleThreadDialog).commentInputView?.setAtMentions(
                    @Suppress("UNCHECKED_CAST") (it as List<AttentionNoteMember>?)
            )
        }
    }
}

/*
 * Forwards LiveData values to screens by kind. Kinds 0 to 2 pass the cast value to a companion
 * handler, and any other kind reads the value as a status code for AccountSettingActivity.
 */
package com.obnevio.bindmobile.fragment

import androidx.lifecycle.Observer
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.editor.comment.dialog.SingleThreadDialog
import com.obnevio.verse.main.ai.chat.PdfAiChatActivity
import com.obnevio.verse.settings.view.activity.AccountSettingActivity
import api.result.AiChatResult

class ValueObserver(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> BindMobileFragment.setLoadingVisible(target as BindMobileFragment, value as Boolean?)

            1 -> SingleThreadDialog.applyDraftText(target as SingleThreadDialog, value as String?)

            2 -> PdfAiChatActivity.handleErrorState(target as PdfAiChatActivity, value as AiChatResult?)

            else -> {
                val activity = target as AccountSettingActivity
                // A null value casts to Int? without error and matches none of the status
                // branches.
                val status = value as Int?
                when (status) {
                    1 -> activity.runOnUiThread { activity.showLoading(true) }
                    2 -> activity.runOnUiThread { activity.showLoading(false) }
                    3 -> {
                        activity.runOnUiThread { activity.showLoading(false) }
                        ToastUtils.show(R.string.profile_error, 1)
                    }
                    5 -> {
                        activity.runOnUiThread { activity.showLoading(false) }
                        ToastUtils.show(R.string.profile_error, 1)
                    }
                }
            }
        }
    }
}

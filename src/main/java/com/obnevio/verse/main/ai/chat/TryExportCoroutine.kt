/*
 * Exports only the exportable chat items through the static chat callback, then dismisses the
 * loading dialog and reports success with a toast or failure.
 */
package com.obnevio.verse.main.ai.chat

import android.widget.Toast
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.main.ai.chat.model.AIParseInfoModel

object TryExportCoroutine {

    fun run(activity: PdfAiChatActivity, parseInfoModel: AIParseInfoModel) {
        // If chatCallback is null the call is skipped, so the dialog is not dismissed and neither
        // result handler runs.
        PdfAiChatActivity.chatCallback?.exportAIChatAsNote(
            activity.chatList.filter { it.canExport },
            parseInfoModel.nameRes
        ) { success ->
            PdfAiChatActivity.dismissLoadingDialog(activity)
            if (success) {
                activity.onExportSuccess()

                ToastUtils.showToast(R.string.txt_export_success, Toast.LENGTH_LONG)
            } else {
                activity.onExportFailed()
            }
        }
    }
}

/*
 * Click handler whose type chooses the action: 0 closes the chat screen without animation, and any
 * other value shows the shared loading dialog.
 */
package com.obnevio.verse.main.ai.chat

import android.view.View

class PdfAiChatClickListener(
    private val activity: PdfAiChatActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.finish()
                activity.overridePendingTransition(0, 0)
            }
            else -> PdfAiChatActivity.showLoadingDialog(activity)
        }
    }
}

/*
 * Posts a ChatResumeRunnable on the export button after delayTime milliseconds.
 */
package com.obnevio.verse.main.ai.chat

object FailWhenTimeoutCoroutine {

    fun run(activity: PdfAiChatActivity, delayTime: Long) {
        activity.binding.exportButton.postDelayed(ChatResumeRunnable(activity), delayTime)
    }
}

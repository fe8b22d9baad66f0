package com.evernote.messaging

/**
 * Runs once the info page has the thread's details after people were added to the thread: asks
 * whether the new people should see the content shared in the thread (dialog 3842).
 */
class ParticipantRefreshTask(
    private val fragment: MessageThreadFragment,
    private val infoFragment: MessageThreadInfoFragment
) : Runnable {
    override fun run() {
        infoFragment.pendingRefresh = null
        if (!fragment.mbIsExited) {
            fragment.betterShowDialog(3842)
        }
    }
}

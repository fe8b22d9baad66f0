/*
 * Once its help is shown, this tutorial step handle waits 400 ms on the fragment's UI handler and
 * then shows dialog dialogId. It does nothing if the fragment has exited or has no skittle helper;
 * otherwise it marks that helper active first.
 */
package com.evernote.ui

import com.evernote.help.TutorialStep.TutorialStepHandle
import com.evernote.help.TutorialStep.TutorialStepType

internal class DelayedHelpAction internal constructor(
    private val fragment: NoteListFragment,
    type: TutorialStepType,
    private val dialogId: Int
) : TutorialStepHandle(type) {
    override fun onHelpShown() {
        fragment.uiHandler.postDelayed(DelayedDialogRunnable(), 400)
    }

    internal inner class DelayedDialogRunnable : Runnable {
        override fun run() {
            if (fragment.mbIsExited) {
                return
            }
            val skittleHelper = fragment.skittleHelper
            if (skittleHelper != null) {
                skittleHelper.active = true
                fragment.betterShowDialog(dialogId)
            }
        }
    }
}

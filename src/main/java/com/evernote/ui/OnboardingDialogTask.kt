/*
 * Records an onboarding page view and then shows the fragment dialog whose id is the listener's
 * stepIndex; TutorialStepListener.start posts it to the fragment's handler.
 */
package com.evernote.ui

import com.evernote.client.tracker.EventTracker2

internal class OnboardingDialogTask(private val listener: TutorialStepListener) : Runnable {
    override fun run() {
        EventTracker2.trackPageView("/onboardingSync")
        listener.let {
            it.fragment.betterShowDialog(it.stepIndex)
        }
    }
}

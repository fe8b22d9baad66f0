/*
 * Ties a tutorial step to HomeDrawerFragment. Mask changes go to the fragment, and start posts an
 * OnboardingDialogTask that shows dialog stepIndex. complete removes the step from the fragment's
 * tutorialSteps and clears the saved checklist GUID.
 */
package com.evernote.ui

import com.evernote.PreferenceUtil
import com.evernote.help.tutorial.TutorialStepHandle
import com.evernote.help.tutorial.TutorialStepType

internal class TutorialStepListener
    (
    val fragment: HomeDrawerFragment,
    type: TutorialStepType,
    title: String?,
    description: String?,
    private val step: TutorialStepType,
    @JvmField val stepIndex: Int,
) : TutorialStepHandle(type, title, description) {
    override fun updateMask(maskTouchable: Boolean) {
        fragment.setMaskVisibility(maskTouchable)
    }

    override fun complete() {
        super.complete()
        fragment.tutorialSteps.remove(step)
        PreferenceUtil.remove("SAVED_TUTORIAL_CHECKLIST_GUID")
    }

    override fun start() {
        // The success-dialog step completes at once, with no dialog, when no checklist GUID is
        // saved.
        if (step == TutorialStepType.CHECKLIST_STEP_4_SUCCESS_DIALOG &&
            PreferenceUtil.getString(
                "SAVED_TUTORIAL_CHECKLIST_GUID",
                null,
            ) == null
        ) {
            complete()
        } else {
            fragment.mHandler.post(OnboardingDialogTask(this))
        }
    }
}

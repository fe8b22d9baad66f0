/*
 * Pushes presenter state into ManageWorkspaceFragment's private views through the companion
 * accessors. The fragment creates one instance per kind in onStart. It feeds each instance states
 * already filtered to have no error and no save result, and kind 0 also receives only non-empty,
 * changed workspace details.
 */
package com.evernote.ui.workspace.manage

import com.evernote.ui.workspace.manage.ManageWorkspaceFragment.Companion.getAddToSpaceDirectoryView
import com.evernote.ui.workspace.manage.ManageWorkspaceFragment.Companion.getDescriptionContainer
import com.evernote.ui.workspace.manage.ManageWorkspaceFragment.Companion.getDescriptionView
import com.evernote.ui.workspace.manage.ManageWorkspaceFragment.Companion.getSaveButton
import com.evernote.ui.workspace.manage.ManageWorkspaceFragment.Companion.getTitleContainer
import com.evernote.ui.workspace.manage.ManageWorkspaceFragment.Companion.getTitleView
import com.evernote.util.DeviceUtil
import account.KeyboardUtils
import com.evernote.model.workspace.WorkspaceType
import io.reactivex.functions.Consumer

/**
 * Applies presenter states to the fragment's views: kind 0 fills in the workspace fields,
 * kind 1 updates the save button.
 */
internal class StateConsumer(
  private val kind: Int,
  private val fragment: ManageWorkspaceFragment
) : Consumer<Any> {

  /**
   * The cast throws ClassCastException for any state that is not an AlipayTask.
   */
  override fun accept(state: Any) {
    when (kind) {
      0 -> {
        state as AlipayTask

        getTitleContainer(fragment).isHintAnimationEnabled = false

        state.workspaceDetails
          .workspace
          .let {
            getTitleView(fragment)
              .setText(
                it.name
                  .orEmpty()
              )

            getDescriptionView(fragment)
              .setText(
                it.descriptionText
                  .orEmpty()
              )

            // The switch is checked only for WorkspaceType.DISCOVERABLE, and every other type
            // unchecks it.
            getAddToSpaceDirectoryView(fragment)
              .isChecked = it.workspaceType == WorkspaceType.DISCOVERABLE

            // The first let returns the restrictions, so the second block works on them after the
            // fields are filled.
            state.workspaceDetails
              .restrictions
          }
          .let { restrictions ->
            getTitleContainer(fragment).isEnabled = restrictions.isNoUpdateName.not()
            // Each control is enabled exactly when its matching restriction flag is false.
            getDescriptionContainer(fragment).isEnabled = restrictions.isNoUpdateDescription.not()
            getAddToSpaceDirectoryView(fragment).isEnabled = restrictions.isNoUpdateType.not()

            // All three locked hides the keyboard. If the name is locked but another field is
            // editable, neither branch runs and the keyboard is left as it is.
            when {
              restrictions.isNoUpdateName &&
                restrictions.isNoUpdateDescription &&
                restrictions.isNoUpdateType -> KeyboardUtils.hideKeyboard(fragment.mActivity)
              restrictions.isNoUpdateName.not() -> {
                // This places the cursor at the end of the text; for example, a name of "Team"
                // gives selection index 4.
                getTitleView(fragment).setSelection(getTitleView(fragment).text.length)

                // The keyboard opens only on large screens or when DeviceUtil allows it; otherwise
                // it is hidden.
                when (helper.android.display.DensityUtils.isLargeScreen(fragment.mActivity) || DeviceUtil.allowsAutoKeyboard()) {
                  true -> KeyboardUtils.showKeyboard(getTitleView(fragment), 100)
                  else -> KeyboardUtils.hideKeyboard(fragment.mActivity)
                }
              }
            }
          }

        getTitleContainer(fragment).isHintAnimationEnabled = true
      }
      1 -> {
        state as AlipayTask

        // The button mirrors savedEnabled on every normal state, including the replayed one after
        // onStart.
        getSaveButton(fragment).isEnabled = state.savedEnabled
      }
      else -> throw NullPointerException()
    }
  }
}

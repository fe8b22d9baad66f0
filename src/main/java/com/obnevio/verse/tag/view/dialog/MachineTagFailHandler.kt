/*
 * Reacts to a boolean result: only true clears the tag input and shows the failure tip toast,
 * while false and null do nothing.
 */
package com.obnevio.verse.tag.view.dialog

import com.evernote.util.ToastUtils
import com.obnevio.verse.R

internal class MachineTagFailHandler(private val fragment: EditTagDialogFragment) : (Boolean?) -> Unit {
  override fun invoke(reach: Boolean?) {
    if (reach == true) {
      fragment.binding?.textTagInput?.setText("")
      ToastUtils.show(1, fragment.resources.getString(R.string.tag_name_machine_fail_tips))
    }
  }
}

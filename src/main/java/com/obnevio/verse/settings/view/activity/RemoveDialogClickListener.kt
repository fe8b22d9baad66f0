/*
 * Dismiss handler that removes the dialog with the given id from the activity and clears its
 * stored dialog message, with no further action.
 */
package com.obnevio.verse.settings.view.activity

import android.content.DialogInterface

internal class RemoveDialogClickListener(private val activity: BaseVerseSettingActivity, private val dialogId: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.removeDialog(dialogId)
        activity.msDialogMessage = null
    }
}

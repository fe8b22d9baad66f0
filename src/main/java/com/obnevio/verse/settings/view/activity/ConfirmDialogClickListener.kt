/*
 * Button handler for dialog 9: it removes that dialog, clears the activity's stored dialog message
 * and then tells the activity the launch failed.
 */
package com.obnevio.verse.settings.view.activity

import android.content.DialogInterface

internal class ConfirmDialogClickListener(private val activity: BaseVerseSettingActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.removeDialog(9)
        activity.msDialogMessage = null
        activity.onLaunchFailed()
    }
}

/*
 * When a dialog is cancelled, for example with the back key, the activity is told the launch
 * failed.
 */
package com.obnevio.verse.settings.view.activity

import android.content.DialogInterface

internal class DialogCancelListener(private val activity: BaseVerseSettingActivity) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        activity.onLaunchFailed()
    }
}

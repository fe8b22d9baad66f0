/*
 * Dialog button handler whose action depends on kind. With kind 0 it starts
 * WechatLoginHelper.unbindUser with the account's current auth token, and a CropCompleteListener
 * bound to the activity gets the outcome. Any other kind removes dialog 11. Both paths clear the
 * activity's stored dialog message.
 */
package com.obnevio.verse.settings.view.activity

import android.content.DialogInterface
import app.ui.click.CropCompleteListener
import com.obnevio.wxapi.WechatLoginHelper

internal class DialogButtonClickListener(private val activity: BaseVerseSettingActivity, private val kind: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(kind) {
            0 -> {
                WechatLoginHelper
                    .unbindUser(activity.account.info().authToken, CropCompleteListener(activity))
                activity.msDialogMessage = null
            }
            else -> {
                activity.removeDialog(11)
                activity.msDialogMessage = null
            }
        }
    }
}

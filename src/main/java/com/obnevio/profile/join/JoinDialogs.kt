package com.obnevio.profile.join

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils

/** Dialogs that invite the user to a paid plan. */
object JoinDialogs {

    /** A dialog with [title], [message] (the [promoText] below it when it differs), and cancel/upgrade buttons. */
    @JvmStatic
    fun createUpgradeDialog(activity: Activity, title: String?, message: String?, promoText: String?, cancelText: String?,
                            cancelListener: DialogInterface.OnClickListener, upgradeListener: DialogInterface.OnClickListener): AlertDialog {
        val text = if (TextUtils.isEmpty(promoText) || promoText == message) message else "$message\n\n$promoText"
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(text)
            .setNegativeButton(cancelText, cancelListener)
            .setPositiveButton(android.R.string.ok, upgradeListener)
            .create()
    }
}

package com.obnevio.profile.join

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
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

    /** A spinner with [message]; cancelling it (back) tells [callback] the user gave up joining. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun createProgressDialog(activity: Activity, message: String?, callback: ApplyJoinCallback?): ProgressDialog {
        val dialog = ProgressDialog(activity)
        dialog.setMessage(message)
        dialog.isIndeterminate = true
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { callback?.cancelJoin() }
        return dialog
    }

    /**
     * A notice with [title] and [message]: [okText] runs [onOk]; a cancel button shows only with a
     * non-empty [cancelText] and runs [onCancel]; cancelling the dialog tells [callback].
     */
    @JvmStatic
    fun createTipsDialog(activity: Activity, title: String?, message: String?, okText: String?, cancelText: String?,
                         callback: ApplyJoinCallback?, onOk: Runnable?, onCancel: Runnable?): AlertDialog {
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(okText) { _, _ -> onOk?.run() }
            .setOnCancelListener { callback?.cancelJoin() }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText) { _, _ -> onCancel?.run() }
        }
        return builder.create()
    }
}

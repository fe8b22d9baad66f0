/*
 * Runs once the privacy dialog is shown, when its message and button views exist: it makes the
 * message's link span clickable and tints the positive button.
 */
package com.obnevio.verse.base

import android.content.DialogInterface
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.obnevio.verse.R

class PrivacyDialogShowListener(
    val activity: VerseActivity,
    val dialog: AlertDialog
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        // Failures are swallowed, leaving the dialog unstyled.
        runCatching {
            // 在Dialog show 之后添加点击 才会生效
            val alertMsg = dialog.findViewById<TextView?>(android.R.id.message)
            // This is needed for the ClickableSpan to respond to taps.
            alertMsg?.movementMethod = LinkMovementMethod.getInstance()
            val positiveBtn = dialog.findViewById<Button>(android.R.id.button1)
            positiveBtn?.setTextColor(ContextCompat.getColor(activity, R.color.yxcommon_day_00abff))
        }
    }
}

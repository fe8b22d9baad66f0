package com.evernote.ui.cooperation.paywall

import android.content.Context
import android.widget.Toast
import com.obnevio.membership.paywall.VersePaywallDialogActivity

/**
 * Opens the paywall of a space limit, after the toast of [toastRes] when it is not -1.
 */
object CooperationSpacePaywallActivity {

    @JvmStatic
    fun start(context: Context?, type: Int, toastRes: Int) {
        if (context == null) {
            return
        }
        if (toastRes != -1) {
            Toast.makeText(context, toastRes, Toast.LENGTH_SHORT).show()
        }
        VersePaywallDialogActivity.start(context, type)
    }
}

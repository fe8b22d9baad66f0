/*
 * Waits two seconds once started, with no work per tick, then has the given activity remove one of
 * its dialogs.
 */
package com.obnevio.cmicsso

import android.os.CountDownTimer

class CloseDialogTimer(private val activity: QuickLoginActivity) : CountDownTimer(2000L, 2000L) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        activity.betterRemoveDialog(0x33f)
    }
}

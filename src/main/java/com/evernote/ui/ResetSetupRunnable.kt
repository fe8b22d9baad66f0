package com.evernote.ui

import android.app.Activity

/** Ends the password setup screen once the account no longer needs setting up. */
class ResetSetupRunnable(private val activity: UserSetupActivity) : Runnable {
    override fun run() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}

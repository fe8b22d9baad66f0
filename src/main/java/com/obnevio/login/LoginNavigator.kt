package com.obnevio.login

import android.app.Activity
import android.content.Intent
import com.obnevio.bindmobile.sample.BindSampleActivity

object LoginNavigator {
    /** Opens the flow that binds a phone number to the account; [source] names the calling screen. */
    @JvmStatic
    fun startPhoneBinding(activity: Activity, source: String) {
        activity.startActivity(Intent(activity, BindSampleActivity::class.java).putExtra("source", source))
    }
}

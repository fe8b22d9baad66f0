package com.evernote.ui

import android.app.Activity
import android.os.Bundle
import com.evernote.publicinterface.content.ContentClass
import com.evernote.util.ToastUtils
import com.obnevio.verse.R

/**
 * Opens a note in the app its content class belongs to (NOTE_GUID, LINKEDNB_GUID and the content
 * class in the intent), then closes; without that app a toast says so.
 */
class ContentClassAppLaunchActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentClass = ContentClass.fromIntent(intent)
        val launch = contentClass.getAppPackage()?.let { packageManager.getLaunchIntentForPackage(it) }
        if (launch == null) {
            ToastUtils.show(R.string.no_activity_found)
        } else {
            launch.putExtra("NOTE_GUID", intent.getStringExtra("NOTE_GUID"))
            launch.putExtra("LINKEDNB_GUID", intent.getStringExtra("LINKEDNB_GUID"))
            contentClass.addToIntent(launch)
            startActivity(launch)
        }
        finish()
    }
}

package com.evernote.note.composer

import android.app.Activity
import android.content.Intent

object ComposerHelper {
    /**
     * Hands a screen's result to the note composer when the composer started that screen from
     * another host. This build's composer starts its screens (camera, gallery, files) only from the
     * note editor itself, so other hosts have none to hand over; false tells the host to go on.
     */
    @JvmStatic
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
}

package com.evernote.ui.splash

import android.graphics.Bitmap

/** The splash screen the launch ad reports to. */
interface AdListener {

    /** Shows the launch image; a null or empty bitmap hides it. */
    fun showLaunchImage(adBitmap: Bitmap?)
}

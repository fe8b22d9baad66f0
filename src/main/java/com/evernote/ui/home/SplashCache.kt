package com.evernote.ui.home

import android.graphics.Bitmap

/** The images the splash screen loaded, kept while it is up. */
class SplashCache private constructor() {

    private val images = HashMap<String, Bitmap>()

    @Synchronized
    fun clear() = images.clear()

    companion object {
        private val INSTANCE = SplashCache()

        @JvmStatic
        fun getInstance(): SplashCache = INSTANCE
    }
}

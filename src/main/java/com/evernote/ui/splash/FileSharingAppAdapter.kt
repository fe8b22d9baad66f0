package com.evernote.ui.splash

import com.evernote.ui.HomeActivity

/**
 * Launch-screen ad slot. This build has no ad network, so a load finishes at once without an
 * image and the launch screen goes on.
 */
class FileSharingAppAdapter {

    private var activity: HomeActivity? = null

    fun attach(activity: HomeActivity) {
        this.activity = activity
    }

    fun load() {
        activity?.showLaunchImage(null)
        loadFinished = true
    }

    fun resume() {
    }

    fun release() {
        activity = null
    }

    companion object {
        @JvmStatic
        @Volatile
        var loadFinished = false
    }
}

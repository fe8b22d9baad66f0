package com.evernote.ui.splash

/** How the current launch of the app began. */
object SplashState {
    @JvmStatic
    @Volatile
    var launchedFromScheme = false
}

package com.evernote.util.app.init

import android.app.Service
import com.obnevio.login.AppGlobals

/**
 * Readies the app globals for a service that runs in a process of its own, where nothing else may
 * have set them up yet.
 */
object ServiceInitializer {

    fun initialize(service: Service) {
        try {
            AppGlobals.ensureInitialized()
        } catch (e: IllegalStateException) {
            AppGlobals.init(service.application)
        }
    }
}

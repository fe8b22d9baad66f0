package com.evernote.shared.env

import com.obnevio.login.AppGlobals

/** Features offered only where the app runs against the production service (the promotions). */
object FeatureGate {
    @JvmStatic
    fun isEnabled(): Boolean = AppGlobals.features().isProduction()
}

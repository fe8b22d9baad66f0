package com.evernote.service.env

import com.evernote.Evernote

/** Facts about the build the app runs as. */
object AppEnvironment {

    /** Seasonal promotions run in the build for the China service only. */
    @JvmStatic
    fun isPromotionAvailable(): Boolean = Evernote.isChinaBuild()
}

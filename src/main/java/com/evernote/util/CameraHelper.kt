package com.evernote.util

import com.obnevio.login.AppGlobals
import java.io.File

/** Readies what the camera screens write to before one opens. */
object CameraHelper {
    /** The folder camera captures are written to. */
    @JvmStatic
    fun captureDir(): File = File(AppGlobals.appContext.cacheDir, "camera")

    @JvmStatic
    fun prepareLaunch() {
        captureDir().mkdirs()
    }
}

package com.evernote.android.arch.appstart

/**
 * The app's processes; each has a [ProcessNameProvider] declared to run in it.
 */
enum class ProcessName {
    MAIN,
    GROUND,
    MARKUP,
    IMAGE_PROCESSING_SERVICE,
    WEB_SOCKET,
    CAMERA;

    companion object {
        /**
         * Set once by the provider of the process this code runs in.
         */
        @JvmStatic
        var currentProcess: ProcessName? = null
    }
}

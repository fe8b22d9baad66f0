package com.obnevio.verse

import org.robolectric.RobolectricTestRunner

/**
 * Robolectric as the app's host, with what Android's runtime sets up before any app code runs: a default
 * uncaught-exception handler (the app wraps it at start and requires one).
 */
class AndroidHost(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.println("Uncaught exception in ${thread.name}")
                e.printStackTrace()
            }
        }
    }
}

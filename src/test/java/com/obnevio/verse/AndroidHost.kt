package com.obnevio.verse

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as the app's host, with what Android's runtime sets up before any app code runs: a default
 * uncaught-exception handler (the app wraps it at start and requires one), and the providers of the main process,
 * created before the Application as Android creates them (Robolectric creates none unless told to).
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

    /**
     * Each test is one run of the app's process: the providers find the statics they set once a process (its name,
     * the legacy app context, the promotions' preferences, the dashboards' one WebView) unset, as in a new process, and set them again.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        for ((owner, field) in listOf("app.process.LogType" to "current",
                "com.evernote.android.arch.appstart.ProcessName" to "currentProcess", "com.evernote.Evernote" to "appContext",
                "com.evernote.util.PromoManager" to "prefs",
                "com.evernote.ui.workspace.detail.WorkspaceDashboardWebView" to "instance")) {
            sandbox.robolectricClassLoader.loadClass(owner).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

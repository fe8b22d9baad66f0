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
        runCatching { restartComposeDispatch(sandbox.robolectricClassLoader) }.onFailure { System.err.println("[host] compose dispatch: $it") }
    }

    /**
     * Compose's main-thread dispatcher outlives a test, while the messages the test left on the main looper go with
     * it: a dispatch or frame the dispatcher had asked for would never come, and no later Compose screen would run.
     * Each test starts with them asked for again.
     */
    private fun restartComposeDispatch(loader: ClassLoader) {
        val type = loader.loadClass("androidx.compose.ui.platform.AndroidUiDispatcher")
        fun field(name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        val main = field("Main\$delegate").get(null)
        val lazy = loader.loadClass("kotlin.Lazy")
        if (lazy.getMethod("isInitialized").invoke(main) != true) return
        val context = lazy.getMethod("getValue").invoke(main)
        val key = loader.loadClass("kotlin.coroutines.ContinuationInterceptor").getField("Key").get(null)
        val dispatcher = loader.loadClass("kotlin.coroutines.CoroutineContext")
            .getMethod("get", loader.loadClass("kotlin.coroutines.CoroutineContext\$Key")).invoke(context, key)
        val callback = field("dispatchCallback").get(dispatcher)
        val choreographer = field("choreographer").get(dispatcher)
        loader.loadClass("android.view.Choreographer").getDeclaredField("mFrameScheduled").apply { isAccessible = true }.setBoolean(choreographer, false)
        if (field("scheduledTrampolineDispatch").getBoolean(dispatcher)) {
            val handler = field("handler").get(dispatcher)
            handler.javaClass.getMethod("post", Runnable::class.java).invoke(handler, callback)
        }
        if (field("scheduledFrameDispatch").getBoolean(dispatcher)) {
            choreographer.javaClass.getMethod("postFrameCallback", loader.loadClass("android.view.Choreographer\$FrameCallback"))
                .invoke(choreographer, callback)
        }
    }
}

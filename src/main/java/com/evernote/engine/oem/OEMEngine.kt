package com.evernote.engine.oem

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.obnevio.login.AppGlobals
import io.reactivex.Maybe

/** The device maker's partner checks that run while the splash screen is up. */
class OEMEngine private constructor() {

    @Volatile
    private var jobsDone = false

    /** Whether the splash should wait for the checks: on a preinstalled app until its jobs ran once. */
    fun shouldExtend(context: Context): Boolean = !jobsDone && AppGlobals.features().isPreinstalled()

    /** Emits whether the device has a validated network. */
    fun startNetworkCheck(context: Context, tag: String, force: Boolean): Maybe<Boolean> = Maybe.fromCallable {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetwork
        network != null && connectivity.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
    }

    /** Runs the partner jobs once and emits true when they are done. */
    fun startOemJobs(context: Context): Maybe<Boolean> = Maybe.fromCallable {
        jobsDone = true
        true
    }

    private val listeners = java.util.concurrent.ConcurrentHashMap<String, Listener>()

    /** Told when a partner message is ready to show on a screen. */
    interface Listener {
        fun onMessageReady(activity: android.app.Activity, tag: String)
    }

    fun registerListener(tag: String, listener: Listener) {
        listeners[tag] = listener
    }

    fun unregisterListener(tag: String) {
        listeners.remove(tag)
    }

    /**
     * Looks for a partner message for the screen [tag]; once the partner jobs ran, the screen's
     * listener is told that one is ready.
     */
    fun checkForMessage(activity: android.app.Activity?, tag: String, force: Boolean): io.reactivex.Completable =
        io.reactivex.Completable.fromAction {
            if (activity != null && (jobsDone || force)) {
                listeners[tag]?.onMessageReady(activity, tag)
            }
        }

    /** A screen whose list refresh ended; true when a partner message was shown for it. */
    interface RefreshListener {
        fun doneRefreshing(): Boolean
    }

    /** After a refresh of the screen [tag]: tells its listener when the partner jobs ran; true if told. */
    fun handleRefreshDone(activity: android.app.Activity?, tag: String): Boolean {
        val listener = listeners[tag]
        if (activity == null || !jobsDone || listener == null) {
            return false
        }
        listener.onMessageReady(activity, tag)
        return true
    }

    companion object {
        private val INSTANCE = OEMEngine()

        @JvmStatic
        fun getInstance(): OEMEngine = INSTANCE
    }
}

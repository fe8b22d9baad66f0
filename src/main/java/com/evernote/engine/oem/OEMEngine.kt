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

    private fun prefs() = AppGlobals.appContext.getSharedPreferences("oem_engine", Context.MODE_PRIVATE)

    /** The address the partner's message pages are shown at, for their relative links: the account's service. */
    fun getBaseUrl(): String? = AppGlobals.defaultAccount().info().getBootstrapServiceUrl()

    /** How often (minutes) the partner's server is asked for a message; 0 until a reply named a rate. */
    fun getRefreshRateMinutes(): Int = prefs().getInt("refresh_rate_minutes", 0)

    /** Whether the partner message [messageId] was on screen once already (it is not shown again). */
    fun wasMessageShown(messageId: String?): Boolean =
        messageId != null && prefs().getBoolean("shown_$messageId", false)

    /** The partner message [messageId] came on screen ([showing]) or left it; once on screen, it counts as shown. */
    fun setNativePushDialogShowingState(messageId: String?, showing: Boolean) {
        showingMessageId = if (showing) messageId else null
        if (showing && messageId != null) {
            prefs().edit().putBoolean("shown_$messageId", true).apply()
        }
    }

    @Volatile
    private var showingMessageId: String? = null

    /** Reports how far the partner message [messageId] got: [dropPoint] is "_shown", "_clicked" or "_dismissed". */
    fun sendNotificSatsDropPoint(messageId: String?, dropPoint: String) {
        com.evernote.client.tracker.EventTracker2.trackEvent("oem_message", "message$dropPoint", messageId ?: "")
    }

    companion object {
        private val INSTANCE = OEMEngine()

        @JvmStatic
        fun getInstance(): OEMEngine = INSTANCE
    }
}

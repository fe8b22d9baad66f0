package app.common.analytics

import com.evernote.client.tracker.EventTracker2
import com.evernote.config.AppPreferenceStore
import com.google.gson.Gson
import com.obnevio.c2t.bean.C2tSingleTextBean

/**
 * Remote-configured banners and their click tracking.
 */
object TrackingHelper2 {

    /** The banner configured under [key], or null when none is configured or it does not parse. */
    @JvmStatic
    fun getConfig(key: String): C2tSingleTextBean? {
        val json = AppPreferenceStore.getInstance().getString(key, null) ?: return null
        return try {
            Gson().fromJson(json, C2tSingleTextBean::class.java)
        } catch (e: RuntimeException) {
            null
        }
    }

    @JvmStatic
    fun getBannerText(data: C2tSingleTextBean?): String? = data?.text

    @JvmStatic
    fun track(type: String, action: String) {
        EventTracker2.trackEvent(type, action, null)
    }
}

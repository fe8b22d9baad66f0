package app.common.analytics

import com.evernote.client.tracker.EventTracker2
import com.evernote.config.AppPreferenceStore
import com.google.gson.Gson
import com.obnevio.c2t.bean.C2tSingleTextBean

/**
 * Remote-configured banners and their click tracking.
 */
object RemoteConfigHelper {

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

    /** The remote switch of the note tracking features; off unless configured. */
    @JvmStatic
    fun isEnabled(): Boolean = AppPreferenceStore.getInstance().getBoolean("noteTrackingEnabled", false)

    @JvmStatic
    fun trackAction(module: String, action: String) {
        EventTracker2.trackEvent(module, action, null)
    }

    /** The remote switch of the internal (c2t) features; off unless configured. */
    @JvmStatic
    fun isC2tEnabled(): Boolean = AppPreferenceStore.getInstance().getBoolean("c2tEnabled", false)

    /** The remote switch of exporting library materials; off unless configured. */
    @JvmStatic
    fun isExportEnabled(): Boolean = AppPreferenceStore.getInstance().getBoolean("materialExportEnabled", false)

    /**
     * Shows the banner configured for [page] in [textView], hidden when none is on; tapping it opens
     * its link and is tracked.
     */
    @JvmStatic
    fun bindPageText(page: String, textView: android.widget.TextView, activity: android.app.Activity?) {
        val data = getConfig(page)
        if (data == null || !data.isEnable || data.text.isNullOrEmpty()) {
            textView.visibility = android.view.View.GONE
            return
        }
        textView.visibility = android.view.View.VISIBLE
        textView.text = data.text
        textView.setOnClickListener {
            track(page, "click")
            val url = data.getUrl()
            if (activity != null && !url.isNullOrEmpty()) {
                activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
            }
        }
    }
}

/*
 * Records a tap on a link in a communication-engine message, then tries to open the link in
 * whatever app handles a view intent for it. logUrlClick logs and tracks the tap before it checks
 * its inputs, so a tap is counted even when nothing can be opened. logUrlClickFromRef resolves a
 * weak activity reference and hands off to logUrlClick.
 */
package com.evernote.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.evernote.client.Account
import com.evernote.client.tracker.EventTracker2
import com.evernote.data.messages.comm.Placement
import com.evernote.shared.base.core.logging.Logger2
import java.lang.ref.WeakReference

/** Reports a link tapped in a message of the communication engine, then opens it. */
object UrlLogger {

    private val LOG: Logger2 = Logger2.getLogger(UrlLogger::class.java)

    @JvmStatic
    fun logUrlClick(tag: String, account: Account?, activity: Activity?, placement: Placement?, url: String?) {
        LOG.debug("$tag - link tapped in ${placement ?: "a message"} for user ${account?.userId}", null)
        // The placement's enum name is the event label, "unknown" when there is no placement, and
        // the value is always 0.
        EventTracker2.trackEvent("comm_engine", "link_click", placement?.name ?: "unknown", 0L)
        if (activity == null || url == null) {
            return
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            LOG.warn("$tag - nothing opens $url", e)
        }
    }

    @JvmStatic
    fun logUrlClickFromRef(tag: String, account: Account?, activityRef: WeakReference<out Activity>?, placement: Placement?, url: String?) =
        logUrlClick(tag, account, activityRef?.get(), placement, url)
}

/*
 * Shows today's focus tally as a two-paragraph HTML page in a plain WebView. The count and minutes
 * come from TomatoManager.loadTodayCount, so a tally from an earlier day shows as zero.
 */
package com.obnevio.task.tomato

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.webkit.WebView
import com.obnevio.base.BaseActivity
import com.obnevio.verse.R

/** The focus statistics page: today's focus count and time, kept on this device. */
class TomatoWebViewActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startTomatoStatistics(activity: Activity) {
            activity.startActivity(Intent(activity, TomatoWebViewActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val today = TomatoManager.loadTodayCount()
        // Both strings are escaped before they go into the markup. duration is in seconds, and
        // integer division drops the rest, so 150 seconds shows as 2 minutes.
        val page = "<p>" + Html.escapeHtml("${today.pomodoro} ${getString(R.string.tomato_unit_times)}") + "</p><p>" +
            Html.escapeHtml(getString(R.string.tomato_today_total_time, today.duration / 60)) + "</p>"
        // The page is loaded from the string itself, with no base URL.
        setContentView(WebView(this).apply { loadDataWithBaseURL(null, page, "text/html", "utf-8", null) })
    }
}

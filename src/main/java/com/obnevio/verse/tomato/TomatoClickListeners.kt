/*
 * Click listeners that open focus-clock screens: the settings screen from the fragment's context,
 * and the statistics page from the tapped view's activity.
 */
package com.obnevio.verse.tomato

import android.app.Activity
import android.content.Intent
import android.view.View

import com.obnevio.task.tomato.TomatoWebViewActivity

/** Opens the focus settings. */
internal class SettingClickListener(private val fragment: TomatoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws IllegalStateException if the fragment is no longer attached when the click
        // arrives.
        val context = fragment.requireContext()
        context.startActivity(Intent(context, TomatoSettingActivity::class.java))
    }
}

/** Opens the focus statistics page. */
internal object StatisticsClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null view, or a view whose context is not itself an Activity, opens nothing.
        val activity = v?.context as? Activity ?: return
        TomatoWebViewActivity.startTomatoStatistics(activity)
    }
}

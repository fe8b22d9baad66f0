/*
 * Adds a full-screen loading overlay to an activity's content frame and removes it again. A view
 * tag on that frame records whether the overlay is present. showProgressBar inflates and adds the
 * overlay once, then registers an observer that removes it when the activity stops.
 * dismissProgressBar can also be called directly.
 */
package com.obnevio.verse.tag.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.obnevio.verse.R

fun AppCompatActivity.showProgressBar() {
    val contentLayout = findContentLayout()
    if (contentLayout != null) {
        // The tag is set true on add and false on removal, so a second call while the overlay is
        // shown returns here without adding a duplicate.
        val hasAddLoadingView = contentLayout.getTag(R.id.verse_has_add_loading_tag)
        if (hasAddLoadingView == true) return
        val progressBar = layoutInflater.inflate(R.layout.verse_global_loading, null)
        // 拦截加载层下方的点击
        progressBar.setOnClickListener { }
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }
        contentLayout.addView(progressBar, layoutParams)
        contentLayout.setTag(R.id.verse_has_add_loading_tag, true)
    }
    // This runs even when no content frame is found, and each observer removes itself on its first
    // ON_STOP.
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_STOP) {
                runOnUiThread {
                    dismissProgressBar()
                }
                lifecycle.removeObserver(this)
            }
        }
    })
}

fun AppCompatActivity.dismissProgressBar() {
    runCatching {
        val contentLayout = findContentLayout() ?: return@runCatching
        // If no view with this id is present, nothing is removed and the tag keeps its value.
        val loadingView: View = contentLayout.findViewById(R.id.global_loading_container)
            ?: return@runCatching
        contentLayout.removeView(loadingView)
        contentLayout.setTag(R.id.verse_has_add_loading_tag, false)
    }
}
//获取主界面
private fun AppCompatActivity.findContentLayout(): FrameLayout? {
    return runCatching {
        findViewById<FrameLayout>(android.R.id.content)
    }.getOrNull()
}

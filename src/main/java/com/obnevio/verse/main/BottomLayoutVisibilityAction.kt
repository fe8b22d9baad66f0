/*
 * A function object that shows the activity's bottom layout on true, and sets it to GONE on false
 * so it takes no space.
 */
package com.obnevio.verse.main

import android.view.View

internal class BottomLayoutVisibilityAction(private val activity: MainActivity) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        activity.binding.bottomLayout.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }
}

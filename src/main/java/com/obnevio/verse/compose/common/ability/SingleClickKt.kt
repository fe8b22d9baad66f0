/*
 * Adds a click handler with no ripple indication that ignores taps arriving within 500 ms of the
 * last accepted one. The time of that accepted tap is kept in remembered state.
 */
package com.obnevio.verse.compose.common.ability

import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * 防抖点击交互，间隔500毫秒。
 */
fun Modifier.singleClick(
    interactionSource: MutableInteractionSource, onClick: () -> Unit
) : Modifier = composed(factory = {
    val lastClickTime = remember { mutableStateOf(0L) }
    val action = remember(lastClickTime, onClick) {
        {
            val currentTime = SystemClock.elapsedRealtime()
            // Only accepted clicks update lastClickTime, so ignored taps don't extend the window.
            if (currentTime - 500 >= lastClickTime.value) {
                onClick()
                lastClickTime.value = currentTime
            }
        }
    }
    this.then(Modifier.clickable(
        interactionSource = interactionSource, indication = null, enabled = true, onClick = action
    ))
})

/*
 * Suspends while collecting the source's interactions until cancelled, and keeps isPressed true
 * while any press is neither released nor cancelled. Each Press stamps lastPressTime, which a
 * Release reads to hold the pressed state for at least 60 ms.
 */
package com.obnevio.verse.compose.common

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

suspend fun IsPressedCollector(
    source: InteractionSource,
    lastPressTime: MutableState<Long>,
    isPressed: MutableState<Boolean>,
) {
    val lastPressIteractions = mutableListOf<PressInteraction.Press>()
    source.interactions.onEach { interaction ->
        if (interaction is PressInteraction.Press) {
            lastPressTime.value = System.currentTimeMillis()
        } else if (interaction is PressInteraction.Release) {
            // Keep the pressed state visible for at least 60 ms
            val escape = System.currentTimeMillis() - lastPressTime.value
            // onEach suspends here before collect removes the press, so a release 20 ms after
            // pressing waits 40 ms, and later interactions wait behind it.
            if (escape < 60) delay(60 - escape)
        }
    }.collect { interaction ->
        when (interaction) {
            is PressInteraction.Press -> {
                lastPressIteractions.add(interaction)
            }

            is PressInteraction.Release -> {
                lastPressIteractions.remove(interaction.press)
            }

            is PressInteraction.Cancel -> {
                lastPressIteractions.remove(interaction.press)
            }
        }
        // Overlapping presses stay pressed until the last one ends.
        isPressed.value = lastPressIteractions.isNotEmpty()
    }
}

package com.obnevio.verse.main.compose

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether the soft keyboard is up; [keyboardHeight] is its height in pixels.
 */
sealed interface KeyboardState {
    object Shown : KeyboardState
    object Hidden : KeyboardState
}

internal val keyboardState = MutableStateFlow<KeyboardState>(KeyboardState.Hidden)

internal val keyboardHeight = MutableStateFlow(0)

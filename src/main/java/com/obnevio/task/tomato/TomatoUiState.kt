package com.obnevio.task.tomato

/**
 * What the focus screen shows: before, during, paused or after a focus run, or a rest.
 */
enum class TomatoUiState {
    TOMATO_FOCUS_NOT_START,
    TOMATO_FOCUS_ING,
    TOMATO_FOCUS_NOT_CONTINUE,
    TOMATO_FOCUS_PAUSE,
    TOMATO_FOCUS_FINISHED,
    TOMATO_REST_ING,
    TOMATO_REST_FINISHED
}

package com.obnevio.task.tomato.bean

/**
 * The states a focus clock passes through: focusing, pausing, resting and their ends.
 */
enum class TomatoClockState {
    TOMATO_READY,
    TOMATO_START,
    TOMATO_COUNTING,
    TOMATO_PAUSE,
    TOMATO_TIME_COMPLETE,
    TOMATO_COMPLETED,
    TOMATO_FINISHED,
    TOMATO_END,
    TOMATO_REST_READY,
    TOMATO_REST_ING,
    TOMATO_REST_COMPLETED,
    TOMATO_REST_FINISHED
}

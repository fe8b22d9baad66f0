package com.obnevio.task.tomato.bean

/**
 * States of the focus clock. CountDownProgressView reads the ordinals: 1, 3 and 5 run the countdown,
 * 2, 4 and 6 stop it.
 */
enum class TomatoState {
    TOMATO_READY,
    TOMATO_START,
    TOMATO_PAUSE,
    TOMATO_CONTINUE,
    TOMATO_STOP,
    TOMATO_REST_ING,
    TOMATO_REST_PAUSE,
    TOMATO_REST_START,
    TOMATO_REST_CONTINUE,
    TOMATO_FINISHED,
    TOMATO_REST_FINISHED,
    TOMATO_END,
    TOMATO_BACK_TO_HOME
}

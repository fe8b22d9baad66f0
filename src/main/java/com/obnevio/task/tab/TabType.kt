package com.obnevio.task.tab

/**
 * The tabs of the task home screen; [value] is what the last-tab preference stores.
 */
enum class TabType(val value: Int) {
    TAB_TASK(0),
    TAB_CALENDAR(1),
    TAB_TOMATO(2),
    TAB_CLOCK_IN(3),
    TAB_MY(4),
    TAB_TOMATO_STARTING(5)
}

package com.obnevio.home.fragment

/**
 * How far the home screen's app bar is open.
 */
enum class AppBarState {
    EXPANDED,
    COLLAPSED,
    IDLE
}

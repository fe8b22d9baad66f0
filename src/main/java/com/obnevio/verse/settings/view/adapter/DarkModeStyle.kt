/*
 * Lists the dark-mode choices in two sets: night (type 1) and normal (type 2), or those two after
 * follow system (type 0); every entry starts unchecked.
 */
package com.obnevio.verse.settings.view.adapter

import com.obnevio.verse.R

/**
 * Each constant builds its list once, so a checked flag set on an entry stays set for every later
 * reader of that constant.
 */
enum class DarkModeStyle (val textResIdList: List<DarkModeItemInfo>){
    // 系统版本低于Android10使用这一枚举值
    SELECT_THEME_BELOW_VERSION_Q_STYLE (listOf(
        DarkModeItemInfo(R.string.account_dark_mode_night, 1),
        DarkModeItemInfo(R.string.account_dark_mode_normal, 2),
    )),

    // 系统版本高于Android10使用这一枚举值
    SELECT_THEME_ABOVE_VERSION_Q_STYLE (listOf(
        DarkModeItemInfo(R.string.account_dark_mode_follow_system, 0),
        DarkModeItemInfo(R.string.account_dark_mode_night, 1),
        DarkModeItemInfo(R.string.account_dark_mode_normal, 2),
    ))
}

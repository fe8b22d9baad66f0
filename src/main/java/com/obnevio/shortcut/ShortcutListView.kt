package com.obnevio.shortcut

import android.view.Menu

/** The shortcut list screen as its presenter drives it. */
interface ShortcutListView {
    fun showEmptyState()

    fun setItems(data: ArrayList<ShortcutItem>)

    fun initMenuItems(menu: Menu?)
}

/*
 * A click on the view runs the given item's action through its menu, with flags 0.
 */
package com.obnevio.library

import android.view.Menu
import android.view.MenuItem
import android.view.View

class MenuItemClickListener(private val menu: Menu, private val item: MenuItem) : View.OnClickListener {

    override fun onClick(v: View) {
        //feed menu item to action
        menu.performIdentifierAction(item.itemId, 0)
    }
}

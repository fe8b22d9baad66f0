package com.evernote.ui;

import android.view.MenuItem;

/**
 * Told when an item of a screen's menu is picked; returns true when it handled the item.
 */
public interface MenuItemClickListener {

    boolean onMenuItemClick(MenuItem item);
}

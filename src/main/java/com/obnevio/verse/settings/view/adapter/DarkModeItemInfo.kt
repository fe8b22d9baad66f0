/*
 * Holds one dark-mode option: a label string resource, a type number and a mutable checked flag;
 * type() returns the class name, which the adapter uses as its layout key.
 */
package com.obnevio.verse.settings.view.adapter

import com.obnevio.verse.R
import com.obnevio.verse.settings.view.adapter.base.BaseItem

data class DarkModeItemInfo constructor(
    val name: Int,
    val type: Int,
    private val drawableRes: Int = R.drawable.checked_green,
    var checked: Boolean = false
): BaseItem {
    override fun type(): String {
        return DarkModeItemInfo::class.java.name
    }
}

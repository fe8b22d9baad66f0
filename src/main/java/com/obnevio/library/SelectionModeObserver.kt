/*
 * Property delegate for the fragment's selection flag: switching to true hides the loading view,
 * switching to false shows it, and an unchanged value does nothing.
 */
package com.obnevio.library

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SelectionModeObserver(private val initialValue: Any?, value: Boolean, private val fragment: LibraryListFragment) : ObservableProperty<Boolean>(value) {
    override fun afterChange(property: KProperty<*>, old: Boolean, new: Boolean) {
        if (old != new) {
            if (new) {
                LibraryListFragment.hideLoadingView(this.fragment)
            } else {
                LibraryListFragment.showLoadingView(this.fragment)
            }
        }
    }
}

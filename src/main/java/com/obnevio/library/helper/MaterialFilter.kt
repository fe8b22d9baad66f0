package com.obnevio.library.helper

import android.content.Context
import android.content.SharedPreferences
import com.obnevio.library.constants.MaterialCategory
import com.obnevio.login.AppGlobals

/** How a library tab lays out its materials; the choice is kept per screen and tab. */
enum class MaterialFilter {
    GRID, LIST;

    companion object {
        internal fun prefs(): SharedPreferences =
            AppGlobals.appContext.getSharedPreferences("library_options", Context.MODE_PRIVATE)

        /** The layout kept for [screen] and [category], else [default]. */
        @JvmStatic
        fun create(screen: String, category: MaterialCategory, default: MaterialFilter): MaterialFilter =
            prefs().getString("${screen}_${category.name}_layout", null)?.let { name -> values().firstOrNull { it.name == name } } ?: default

        @JvmStatic
        fun save(screen: String, category: MaterialCategory, filter: MaterialFilter) {
            prefs().edit().putString("${screen}_${category.name}_layout", filter.name).apply()
        }

        /** Forgets the layouts kept for [screen]. */
        @JvmStatic
        fun reset(screen: String) {
            val editor = prefs().edit()
            prefs().all.keys.filter { it.startsWith(screen + "_") && it.endsWith("_layout") }.forEach { editor.remove(it) }
            editor.apply()
        }
    }
}

package com.obnevio.library.helper

import com.evernote.client.tracker.EventTracker2
import com.obnevio.library.constants.MaterialCategory

/** How a library tab sorts its materials; the choice is kept per screen and tab. */
enum class MaterialSortOrder {
    FILE_NAME, FILE_SIZE, DATE_CREATED;

    companion object {
        /** The order kept for [screen] and [category], else [default]. */
        @JvmStatic
        fun create(screen: String, category: MaterialCategory, default: MaterialSortOrder): MaterialSortOrder =
            MaterialFilter.prefs().getString("${screen}_${category.name}_sort", null)
                ?.let { name -> values().firstOrNull { it.name == name } } ?: default

        /** Keeps the new order for [screen] and [category] and records the change. */
        @JvmStatic
        fun trackSortChange(screen: String, category: MaterialCategory, order: MaterialSortOrder) {
            MaterialFilter.prefs().edit().putString("${screen}_${category.name}_sort", order.name).apply()
            EventTracker2.trackEvent("Library", "sort_material", order.name.lowercase())
        }

        /** Forgets the orders kept for [screen]. */
        @JvmStatic
        fun reset(screen: String) {
            val prefs = MaterialFilter.prefs()
            val editor = prefs.edit()
            prefs.all.keys.filter { it.startsWith(screen + "_") && it.endsWith("_sort") }.forEach { editor.remove(it) }
            editor.apply()
        }
    }
}

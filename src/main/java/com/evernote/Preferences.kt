package com.evernote

import android.content.Context
import com.evernote.edam.type.ServiceLevel

/** Values the app keeps from earlier service answers, for screens that show them before asking again. */
object Preferences {

    object CachedPreferences {
        /** The level's monthly upload allowance as last learned from the service; empty until known. */
        @JvmStatic
        fun cachedString(level: ServiceLevel): String = PreferenceUtil.PriceFormatter.uploadLimitString(level)

        /** The account limits of each level as last saved (the "PREF_FILE_CACHED" file). */
        @JvmStatic
        fun cachedLimits(context: Context): LevelLimits =
            LevelLimits(context.getSharedPreferences("PREF_FILE_CACHED", Context.MODE_PRIVATE))
    }

    class LevelLimits(private val prefs: android.content.SharedPreferences) {
        operator fun get(level: ServiceLevel): Limits = Limits(
            app.prefs.PreferenceUtils.AccountLimitsCache.getCachedLimit(prefs, billing2.ServiceLevel.valueOf(level.name), "ACC_LIMIT_LONG_NOTE_SIZE_MAX"))
    }

    /** One level's limits; 0 where not known yet. */
    class Limits(val noteSizeMax: Long)
}

package com.evernote.shared.base.release

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Whether this is a build for the public or an internal (debuggable) build.
 */
enum class ReleaseType(val isInternalBuild: Boolean) {
    PUBLIC(false),
    INTERNAL(true);

    companion object {
        @JvmStatic
        fun of(context: Context): ReleaseType =
            if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) INTERNAL else PUBLIC
    }
}

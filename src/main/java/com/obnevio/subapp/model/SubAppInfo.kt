/*
 * Lists the known sub apps as enum constants. Each constant pairs a source tag with an optional
 * package and target activity, a string resource for its name, and a back flag. @Keep stops code
 * shrinking from removing or renaming them.
 */
package com.obnevio.subapp.model

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.heytap.mcssdk.R

@Keep
enum class SubAppInfo(
        val source: String,
        val packageName: String? = null,
        val targetActivity: String? = null,
        @StringRes val appNameRes: Int,
        val canBackSubApp: Boolean
) {
    /**
     * Of the three constants, only EVER_TASK sets canBackSubApp to true, and all three share the
     * same target activity.
     */
    YX_BJ("obnevio",
            "com.obnevio",
            "com.evernote.ui.HomeActivity",
            R.string.app_name, false),
    EVER_TASK("evertask",
            "com.obnevio.evertask",
            "com.evernote.ui.HomeActivity",
            com.obnevio.verse.R.string.subapp_name_evertask, true),
    VOICE_NOTE("voicenote",
            "com.obnevio.voicenote",
            "com.evernote.ui.HomeActivity",
            com.obnevio.verse.R.string.subapp_name_voicenote, false);
}

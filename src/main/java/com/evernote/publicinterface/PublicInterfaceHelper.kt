package com.evernote.publicinterface

import com.evernote.PreferenceUtil

/**
 * Per-guid flags kept in the default preferences, such as a workspace whose last action finished.
 */
object PublicInterfaceHelper {

    @JvmStatic
    fun setFlag(guid: String?, value: Boolean) {
        PreferenceUtil.getPreferences().edit().putBoolean("public_interface_flag_$guid", value).apply()
    }
}

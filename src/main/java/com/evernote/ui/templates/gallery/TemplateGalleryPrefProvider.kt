package com.evernote.ui.templates.gallery

import android.content.SharedPreferences
import com.evernote.PreferenceUtil

/** The preferences the template gallery keeps. */
class TemplateGalleryPrefProvider {
    fun preferences(): SharedPreferences = PreferenceUtil.getPreferences()
}

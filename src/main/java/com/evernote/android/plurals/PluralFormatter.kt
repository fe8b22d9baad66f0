package com.evernote.android.plurals

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.os.ConfigurationCompat

class PluralFormatter(private val context: Context) {
    private val plurr: PlurrImpl = PlurrImpl(ConfigurationCompat.getLocales(context.resources.configuration)[0]!!.language)

    /**
     * The "N" placeholder in the template receives resourceInput.
     */
    fun formatTemplate(@StringRes resourceId: Int, resourceInput: String): String {
        val valuesMap = mapOf("N" to resourceInput)
        val template = context.getString(resourceId)
        // If plural formatting throws, the raw template is returned unformatted instead of failing
        // the caller.
        return try {
            plurr.format(template, valuesMap)
        } catch (ex: Exception) {
            template
        }
    }
}

/*
 * Formats localized plural strings by passing a resource template and named values to a PlurrImpl
 * bound to the language of the first configured locale. Whenever formatting throws, the raw
 * template is returned unchanged.
 */
package com.evernote.android.plurals

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.os.ConfigurationCompat

class PluralFormatter(private val context: Context) {
    private val plurr: PlurrImpl = PlurrImpl(ConfigurationCompat.getLocales(context.resources.configuration)[0]!!.language)

    /**
     * Fills the template's placeholders from key/value pairs, e.g. format(id, "N", "3").
     */
    fun format(@StringRes resourceId: Int, vararg keysAndValues: Any?): String =
        format(context.getString(resourceId), keysAndValues)

    /** The same for a template already read from the resources. */
    fun format(template: String, keysAndValues: Array<out Any?>): String {
        // Arguments are read as key/value pairs, so an odd trailing key is dropped and null
        // becomes the text "null": ("N", 3, "X") gives {N=3}.
        val valuesMap = (0 until keysAndValues.size / 2).associate {
            keysAndValues[2 * it].toString() to keysAndValues[2 * it + 1].toString()
        }
        return try {
            plurr.format(template, valuesMap)
        } catch (ex: Exception) {
            template
        }
    }

    fun formatTemplate(@StringRes resourceId: Int, resourceInput: String): String {
        val valuesMap = mapOf("N" to resourceInput)
        val template = context.getString(resourceId)
        return try {
            plurr.format(template, valuesMap)
        } catch (ex: Exception) {
            template
        }
    }
}

package com.evernote.android.plurals

import android.content.Context

/** Makes the formatter of plural-aware string templates. */
class PluralFormatterProvider(private val context: Context) {
    fun pluralFormatter(): PluralFormatter = PluralFormatter(context)
}

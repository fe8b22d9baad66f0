package com.evernote.ui.helper

import android.content.Context
import com.obnevio.verse.R

/** The view options offered while notes are multi-selected: the ones that apply to every row. */
object MultiSelectHelper {

    @JvmStatic
    fun create(
        context: Context,
        callback: ViewOptionsHelper.ViewOptionsCallback,
        listener: ViewOptionsHelper.OnChangeListener
    ): ViewOptionsHelper.ViewOptions = ViewOptionsHelper.ViewOptions(
        context, callback, listener,
        intArrayOf(ViewOptionsHelper.OPTION_PREVIEW, ViewOptionsHelper.OPTION_DATES),
        intArrayOf(R.string.preview, R.string.dates)
    )
}

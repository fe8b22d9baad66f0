package com.evernote.android.log

import android.content.Context

/** The logging component: hands out what sets up logging for a process. */
class FileSharingAppAdapter(private val context: Context) {
    fun logConfigurator(): LogConfigurator = LogConfigurator(context)
}

/*
 * Marks its hosting process as the markup process.
 */
package com.evernote.android.arch.appstart

class MarkupProcessNameProvider : ProcessNameProvider() {

    override val processName: ProcessName
        get() = ProcessName.MARKUP
}

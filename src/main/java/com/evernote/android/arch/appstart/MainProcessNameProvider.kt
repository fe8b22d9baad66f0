/*
 * Marks its hosting process as the main process.
 */
package com.evernote.android.arch.appstart

class MainProcessNameProvider : ProcessNameProvider() {

    override val processName: ProcessName
        get() = ProcessName.MAIN
}

package com.evernote.android.arch.appstart

/**
 * Names the web socket process, so it is registered once per process start.
 */
class WSSocketProcessNameProvider : ProcessNameProvider() {

    override val processName: ProcessName
        get() = ProcessName.WEB_SOCKET
}

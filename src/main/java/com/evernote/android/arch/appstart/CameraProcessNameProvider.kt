/*
 * Marks its hosting process as the camera process.
 */
package com.evernote.android.arch.appstart

class CameraProcessNameProvider : ProcessNameProvider() {

    override val processName: ProcessName
        get() = ProcessName.CAMERA
}

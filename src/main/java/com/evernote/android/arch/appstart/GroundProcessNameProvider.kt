/*
 * Marks its hosting process as the ground process.
 */
package com.evernote.android.arch.appstart

class GroundProcessNameProvider : ProcessNameProvider() {

    override val processName: ProcessName
        get() = ProcessName.GROUND
}

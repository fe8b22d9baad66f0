/*
 * Marks its hosting process as the image processing service process.
 */
package com.evernote.android.arch.appstart

class ImageProcessingServiceProcessNameProvider : ProcessNameProvider() {

    override val processName: ProcessName
        get() = ProcessName.IMAGE_PROCESSING_SERVICE
}

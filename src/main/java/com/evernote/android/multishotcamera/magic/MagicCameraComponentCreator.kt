/*
 * Creates the activity component that injects the gallery activity.
 */
package com.evernote.android.multishotcamera.magic

interface MagicCameraComponentCreator {
    fun plusMagicCameraActivityComponent(): MagicCameraActivityComponent
}

/*
 * Component interface that injects dependencies into a MagicGalleryActivity.
 */
package com.evernote.android.multishotcamera.magic

interface MagicCameraActivityComponent {
    fun inject(activity: MagicGalleryActivity)
}

/*
 * Each call returns a fresh component. Its inject fills a gallery activity's file sharing granter
 * from the app component and the activity's release type.
 */
package com.evernote.android.multishotcamera.magic

import com.evernote.AppComponent
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.release.ReleaseType

/**
 * Builds the magic camera's activity components from the app component.
 */
class MagicCameraComponents : MagicCameraComponentCreator {

    override fun plusMagicCameraActivityComponent(): MagicCameraActivityComponent = object : MagicCameraActivityComponent {
        override fun inject(activity: MagicGalleryActivity) {
            // The app component is looked up from the activity on each inject.
            activity.mFileSharing = ComponentInjector.get(activity, AppComponent::class.java).uriPermissionGranter()
            activity.mReleaseType = ReleaseType.of(activity)
        }
    }
}

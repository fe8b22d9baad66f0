package com.evernote.client.gtm.tests

import com.evernote.util.MultiShotCameraService

/** Hands the camera's service the experiment groups it reads. */
class GtmTestsComponent {

    fun inject(service: MultiShotCameraService) {
        service.gtmTests = GtmTests()
    }
}

package com.evernote.client.gtm.tests

import com.evernote.client.splittest.GtmTestKey

/** Whether the camera's card scanning shows the LinkedIn search; every device is in it. */
class LinkedInExperiment : ExperimentTest<LinkedInTest>(GtmTestKey.LINKED_IN, LinkedInTest::class.java) {

    override val defaultGroup: LinkedInTest
        get() = LinkedInTest.A_CONTROL

    override fun shouldIncludeDeviceInTest(): Boolean = true

    override fun clearTestState(): Boolean = false
}

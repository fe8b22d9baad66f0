package com.evernote.client.gtm.tests

/** The experiment groups this device is in, for the code that is handed them. */
class GtmTests {

    /** The device's group of the LinkedIn experiment (an override stored for testing counts). */
    fun linkedInTest(): LinkedInTest = LinkedInExperiment().getEnabledTestGroup(true)
}

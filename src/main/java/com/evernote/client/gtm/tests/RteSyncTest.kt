/*
 * Includes every device, returns true from clearTestState, and uses B_RteSync_2 rather than the
 * control as its default group.
 */
package com.evernote.client.gtm.tests

import com.evernote.client.splittest.GtmTestKey

/**
 * Experiment to test the RTE sync feature.
 */
class RteSyncTest : ExperimentTest<RteSyncTest.RteSyncGroup>(GtmTestKey.RTE_SYNC_V2, RteSyncGroup::class.java) {

    enum class RteSyncGroup(override val groupName: String) : ExperimentGroup {
        A_CONTROL("A_Control"), B_RTESYNC_2("B_RteSync_2");
    }

    override fun shouldIncludeDeviceInTest() = true

    override fun clearTestState() = true

    override val defaultGroup = RteSyncGroup.B_RTESYNC_2

    companion object
}

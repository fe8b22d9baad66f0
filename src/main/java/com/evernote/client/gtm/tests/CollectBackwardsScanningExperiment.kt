/*
 * Wires the backwards scanning experiment into the split-test framework, with group names taken
 * from BackwardsScanningGroup. Every device is included and state is not cleared. The analytics
 * event is requested only once.
 */
package com.evernote.client.gtm.tests

import com.evernote.android.collect.gtm.BackwardsScanningGroup
import com.evernote.client.splittest.GtmTestKey

class CollectBackwardsScanningExperiment :
    ExperimentTest<CollectBackwardsScanningExperiment.CollectBackwardsScanningGroup>(
        GtmTestKey.COLLECT_BACKWARDS_SCANNING_EXPERIMENT,
        CollectBackwardsScanningGroup::class.java
    ) {

    override val defaultGroup = CollectBackwardsScanningGroup.A_CONTROL

    override fun shouldIncludeDeviceInTest() = true

    override fun clearTestState() = false

    override fun sendAnalyticsEventOnlyOnce(): Boolean {
        return true
    }

    enum class CollectBackwardsScanningGroup(val group: BackwardsScanningGroup) : ExperimentGroup {
        A_CONTROL(BackwardsScanningGroup.A_CONTROL), B_BACKWARDS_SCAN(BackwardsScanningGroup.B_BACKWARDS_SCAN);

        /**
         * Delegates to the wrapped group, so renaming a BackwardsScanningGroup value changes the
         * name this test reports.
         */
        override val groupName: String
            get() = group.groupName
    }

    companion object {}
}

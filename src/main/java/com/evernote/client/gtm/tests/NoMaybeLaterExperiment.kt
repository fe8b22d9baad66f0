/*
 * Defines a two-group experiment that includes a device only when
 * FirstNoteReminderTest.showMessage() returns true, so enrollment follows that other test's
 * outcome; it defaults to A_Control and does not clear state.
 */
package com.evernote.client.gtm.tests

import com.evernote.client.splittest.GtmTestKey

class NoMaybeLaterExperiment :
    ExperimentTest<NoMaybeLaterExperiment.NoMaybeLaterGroup>(
        GtmTestKey.NO_MAYBE_LATER_EXPERIMENT,
        NoMaybeLaterGroup::class.java
    ) {

    enum class NoMaybeLaterGroup(override val groupName: String) : ExperimentGroup {
        A_CONTROL("A_Control"), B_NO_MAYBE_LATER("B_NoMaybeLater")
    }

    override val defaultGroup = NoMaybeLaterGroup.A_CONTROL

    override fun shouldIncludeDeviceInTest() = FirstNoteReminderTest.showMessage()

    override fun clearTestState() = false

    companion object
}

/*
 * Defines a two-group experiment for a new formatting bar that includes every device and defaults
 * to A_Control.
 */
package com.evernote.client.gtm.tests

import com.evernote.client.splittest.GtmTestKey
import com.evernote.client.splittest.GtmTestRegistry

class FormattingBarExperiment : ExperimentTest<FormattingBarExperiment.FormattingBarGroup>(
    GtmTestKey.FORMATTING_BAR_EXPERIMENT,
    FormattingBarGroup::class.java
) {

    enum class FormattingBarGroup(override val groupName: String) : ExperimentGroup {
        A_CONTROL("A_Control"), B_NEW_FORMATTING_BAR("B_NewFormattingBar")
    }

    public override val defaultGroup = FormattingBarGroup.A_CONTROL

    public override fun clearTestState() = false

    public override fun shouldIncludeDeviceInTest() = true

    companion object {
        /**
         * Read from the registry on each access; enum constants are singletons, so the identity
         * check === gives the same answer as ==.
         */
        val isNewFormattingBarEnabled: Boolean
            get() = GtmTestRegistry.getEnabledTestGroup<FormattingBarGroup>(GtmTestKey.FORMATTING_BAR_EXPERIMENT) === FormattingBarGroup.B_NEW_FORMATTING_BAR
    }
}

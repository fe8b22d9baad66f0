/*
 * Defines a two-group Skittle experiment that includes every device and does not clear state; its
 * default is A_SkittleFle, and neither group is named as a control.
 */
package com.evernote.client.gtm.tests

import com.evernote.client.splittest.GtmTestKey

class SkittleExperimentGroups : ExperimentTest<SkittleExperimentGroups.SkittleGroup>(
    GtmTestKey.SKITTLE_EXPERIMENT_GROUPS, SkittleGroup::class.java
) {

    override val defaultGroup: SkittleGroup
        get() = SkittleGroup.A_SKITTLE_FLE

    override fun clearTestState(): Boolean {
        return false
    }

    override fun shouldIncludeDeviceInTest(): Boolean {
        return true
    }

    enum class SkittleGroup(override val groupName: String) : ExperimentGroup {
        A_SKITTLE_FLE("A_SkittleFle"),
        B_SKITTLE_INTERACTION("B_SkittleInteraction");
    }

    companion object {
    }
}

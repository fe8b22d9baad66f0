/*
 * Defines a five-group experiment that varies two things at once: whether the free trial comes
 * after or before FLE, and whether a continue-with-Basic option is offered. Devices join only when
 * FreeTrialGlobalExperiment reports the free trial enabled. Each companion check reads the
 * assigned group from the registry and tests it against a pair of groups, so one group can make
 * two checks true.
 */
package com.evernote.client.gtm.tests

import com.evernote.client.splittest.GtmTestKey
import com.evernote.client.splittest.GtmTestRegistry

class FreeTrialPlacementWithBasicExperiment : ExperimentTest<FreeTrialPlacementWithBasicExperiment.FreeTrialPlacementGroup>(
    GtmTestKey.FREE_TRIALS_WITH_BASIC,
    FreeTrialPlacementGroup::class.java
) {

    /**
     * B and C show the trial after FLE, D and E show it before, and C and E also offer Basic.
     */
    enum class FreeTrialPlacementGroup(override val groupName: String) : ExperimentGroup {
        A_CONTROL("A_Control"),
        B_FLE_FT_NO_BASIC("B_FLE_FT_NoBasic"),
        C_FLE_FT_BASIC("C_FLE_FT_Basic"),
        D_FT_FIRST_NO_BASIC("D_FTFirst_NoBasic"),
        E_FT_FIRST_BASIC("E_FTFirst_Basic")
    }

    public override fun shouldIncludeDeviceInTest(): Boolean {
        return FreeTrialGlobalExperiment.isFreeTrialEnabled
    }

    public override val defaultGroup: FreeTrialPlacementGroup
        get() = FreeTrialPlacementGroup.A_CONTROL

    public override fun clearTestState() = false

    companion object {
        @JvmStatic
        fun isControl(): Boolean {
            return GtmTestRegistry.getEnabledTestGroup<FreeTrialPlacementGroup>(
                GtmTestKey.FREE_TRIALS_WITH_BASIC
            ) == FreeTrialPlacementGroup.A_CONTROL
        }

        @JvmStatic
        fun showFreeTrialAfterFle(): Boolean {
            val enabledGroup = GtmTestRegistry.getEnabledTestGroup<FreeTrialPlacementGroup>(
                GtmTestKey.FREE_TRIALS_WITH_BASIC
            )
            return enabledGroup == FreeTrialPlacementGroup.B_FLE_FT_NO_BASIC || enabledGroup == FreeTrialPlacementGroup.C_FLE_FT_BASIC
        }

        @JvmStatic
        fun showFreeTrialBeforeFle(): Boolean {
            val enabledGroup = GtmTestRegistry.getEnabledTestGroup<FreeTrialPlacementGroup>(
                GtmTestKey.FREE_TRIALS_WITH_BASIC
            )
            return enabledGroup == FreeTrialPlacementGroup.D_FT_FIRST_NO_BASIC || enabledGroup == FreeTrialPlacementGroup.E_FT_FIRST_BASIC
        }

        @JvmStatic
        fun showContinueWithBasic(): Boolean {
            return isBasicFreeTrialGroup
        }

        /**
         * For example, C_FLE_FT_BASIC makes this and showFreeTrialAfterFle true while
         * showFreeTrialBeforeFle is false; A_CONTROL makes only isControl true.
         */
        val isBasicFreeTrialGroup: Boolean
            get() {
                val enabledGroup = GtmTestRegistry.getEnabledTestGroup<FreeTrialPlacementGroup>(
                    GtmTestKey.FREE_TRIALS_WITH_BASIC
                )
                return enabledGroup == FreeTrialPlacementGroup.C_FLE_FT_BASIC || enabledGroup == FreeTrialPlacementGroup.E_FT_FIRST_BASIC
            }
    }
}

/*
 * Defines the global free trial experiment with A_Control as its default group. Its B_Free_Trial
 * result gates other tests: BillingPresentationExperiment and
 * FreeTrialPlacementWithBasicExperiment include a device only when isFreeTrialEnabled is true.
 * Enrollment here rests on two account paying checks.
 */
package com.evernote.client.gtm.tests

import com.evernote.client.AccountUtils
import com.evernote.client.splittest.GtmTestKey
import com.evernote.client.splittest.GtmTestRegistry
import com.obnevio.login.AppGlobals

class FreeTrialGlobalExperiment : ExperimentTest<FreeTrialGlobalExperiment.FreeTrialGroup>(
    GtmTestKey.FREE_TRIALS_GLOBAL,
    FreeTrialGroup::class.java
) {

    enum class FreeTrialGroup(override val groupName: String) : ExperimentGroup {
        A_CONTROL("A_Control"), B_FREE_TRIAL("B_Free_Trial")
    }

    public override val defaultGroup: FreeTrialGroup
        get() = FreeTrialGroup.A_CONTROL

    public override fun clearTestState() = false

    public override fun shouldIncludeDeviceInTest() =
        !isPayingCurrentAccount && AccountUtils.isPayingAccount(AppGlobals.accountManager().currentAccount)

    companion object {
        @JvmStatic
        fun shouldShowFreeTrials(): Boolean {
            return isFreeTrialEnabled
        }

        // Queried from the registry on each read rather than cached, so it follows any change in
        // the assigned group; shouldShowFreeTrials just returns it for Java callers.
        val isFreeTrialEnabled: Boolean
            get() = GtmTestRegistry.getEnabledTestGroup<FreeTrialGroup>(
                GtmTestKey.FREE_TRIALS_GLOBAL
            ) == FreeTrialGroup.B_FREE_TRIAL
    }
}

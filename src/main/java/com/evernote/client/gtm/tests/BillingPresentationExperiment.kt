/*
 * Defines a three-group billing presentation experiment that defaults to A_Control. It enrolls
 * only devices already in the free trial treatment of FreeTrialGlobalExperiment, so its assignment
 * depends on that experiment's result. The companion turns the registry's chosen group into yes/no
 * answers, and @JvmStatic wrappers expose them to Java as static methods.
 */
package com.evernote.client.gtm.tests

import com.evernote.client.splittest.GtmTestKey
import com.evernote.client.splittest.GtmTestRegistry

class BillingPresentationExperiment : ExperimentTest<BillingPresentationExperiment.BillingPresentationGroup>(
    GtmTestKey.BILLING_PRESENTATION,
    BillingPresentationGroup::class.java
) {

    public override val defaultGroup = BillingPresentationGroup.A_CONTROL

    public override fun shouldIncludeDeviceInTest(): Boolean {
        return FreeTrialGlobalExperiment.isFreeTrialEnabled
    }

    public override fun clearTestState() = false

    enum class BillingPresentationGroup(override val groupName: String) : ExperimentGroup {
        A_CONTROL("A_Control"), B_MONTHLY_ONLY("B_Monthly_Only"), C_ANNUAL_MONTHLY("C_Annual_And_Monthly")
    }

    companion object {
        @JvmStatic
        fun showAnnualAndMonthly(): Boolean {
            return isAnnualAndMonthlyTreatment()
        }

        @JvmStatic
        fun showMonthly(): Boolean {
            return isMonthlyOnlyTreatment()
        }

        /**
         * Each check asks the registry for the group on every call, so a device in A_Control gets
         * false from both this and isMonthlyOnlyTreatment.
         */
        fun isAnnualAndMonthlyTreatment(): Boolean {
            return GtmTestRegistry.getEnabledTestGroup<BillingPresentationGroup>(
                GtmTestKey.BILLING_PRESENTATION
            ) == BillingPresentationGroup.C_ANNUAL_MONTHLY
        }

        fun isMonthlyOnlyTreatment(): Boolean {
            return GtmTestRegistry.getEnabledTestGroup<BillingPresentationGroup>(
                GtmTestKey.BILLING_PRESENTATION
            ) == BillingPresentationGroup.B_MONTHLY_ONLY
        }
    }
}

/*
 * Runs a three-group experiment under TIERS_PRICE_CTA that chooses how the price call to action is
 * worded. Every device is eligible. The two static checks each test for one non-control group, so
 * at most one can be true.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class TiersPriceCtaTest extends ExperimentTest<TiersPriceCtaTest.TiersPriceCtaGroup> {

    public TiersPriceCtaTest() {
        super(GtmTestKey.TIERS_PRICE_CTA, TiersPriceCtaGroup.class);
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        return true;
    }

    @Override
    public TiersPriceCtaGroup getDefaultGroup() {
        return TiersPriceCtaGroup.A_CONTROL;
    }

    public static boolean showPerMonthCta() {
        // True only for B_PER_MONTH. A_CONTROL makes both this and showMonthlyBilledAnnuallyCta
        // false, leaving callers on their default wording.
        return GtmTestRegistry.getGroup(GtmTestKey.TIERS_PRICE_CTA) == TiersPriceCtaGroup.B_PER_MONTH;
    }

    public static boolean showMonthlyBilledAnnuallyCta() {
        // True only for C_MONTHLY_BILLED_ANNUALLY, and never at the same time as showPerMonthCta.
        return GtmTestRegistry.getGroup(GtmTestKey.TIERS_PRICE_CTA) == TiersPriceCtaGroup.C_MONTHLY_BILLED_ANNUALLY;
    }

    public enum TiersPriceCtaGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_PER_MONTH("B_PerMonth"),
        C_MONTHLY_BILLED_ANNUALLY("C_MonthlyBilledAnnually");

        public String mGroupName;

        TiersPriceCtaGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }
}

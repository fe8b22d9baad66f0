/*
 * Runs a two-group experiment under QUOTA_CHOICE_SCREEN, deciding whether a choice screen is
 * shown. Devices whose current account is premium or better are kept out of the test through
 * shouldIncludeDeviceInTest. showChoiceScreen reads the registry for this key.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class QuotaChoiceScreenTest extends ExperimentTest<QuotaChoiceScreenTest.QuotaChoiceScreenGroup> {

    public QuotaChoiceScreenTest() {
        super(GtmTestKey.QUOTA_CHOICE_SCREEN, QuotaChoiceScreenGroup.class);
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // isCurrentAccountPremiumOrBetter is inherited from ExperimentTest. The negation means
        // only accounts below premium are enrolled.
        return !isCurrentAccountPremiumOrBetter();
    }

    @Override
    public QuotaChoiceScreenGroup getDefaultGroup() {
        return QuotaChoiceScreenGroup.A_CONTROL;
    }

    public static boolean showChoiceScreen() {
        // Only B_CHOICE_SCREEN returns true. A_CONTROL and a missing group both return false.
        return GtmTestRegistry.getGroup(GtmTestKey.QUOTA_CHOICE_SCREEN) == QuotaChoiceScreenGroup.B_CHOICE_SCREEN;
    }

    public enum QuotaChoiceScreenGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_CHOICE_SCREEN("B_ChoiceScreen");

        private String mGroupName;

        QuotaChoiceScreenGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }

}

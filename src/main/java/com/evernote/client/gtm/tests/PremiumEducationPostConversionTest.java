/*
 * Runs a two-group experiment under PREMIUM_EDUCATION_POST_CONVERSION. showPremiumEducation
 * answers whether this device is in the education group. That same answer gates enrollment in
 * PremiumEducationReminderTest, so the reminder experiment only covers devices shown the education
 * here.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class PremiumEducationPostConversionTest extends ExperimentTest<PremiumEducationPostConversionTest.PremiumEducationPostConversionGroup> {

    public PremiumEducationPostConversionTest() {
        super(GtmTestKey.PREMIUM_EDUCATION_POST_CONVERSION, PremiumEducationPostConversionGroup.class);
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
    public PremiumEducationPostConversionGroup getDefaultGroup() {
        return PremiumEducationPostConversionGroup.A_CONTROL;
    }

    public static boolean showPremiumEducation() {
        // Compares by identity, which is reliable for enum constants. A_CONTROL, any other value
        // or a missing group all give false.
        return GtmTestRegistry.getGroup(GtmTestKey.PREMIUM_EDUCATION_POST_CONVERSION) == PremiumEducationPostConversionGroup.B_PREMIUM_EDUCATION;
    }

    /**
     * The strings passed to the constants are what getGroupName reports, such as
     * "B_PremiumEducation".
     */
    public enum PremiumEducationPostConversionGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_PREMIUM_EDUCATION("B_PremiumEducation");

        private final String mGroupName;

        PremiumEducationPostConversionGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return this.mGroupName;
        }
    }

}

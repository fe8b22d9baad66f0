/*
 * Runs a two-group experiment under PREMIUM_EDUCATION_REMINDER that decides whether a reminder
 * follows the premium education. It is nested under PremiumEducationPostConversionTest: only
 * devices placed in that test's education group are included here, and showReminder reports the
 * device's group in this test.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class PremiumEducationReminderTest extends ExperimentTest<PremiumEducationReminderTest.PremiumEducationReminderGroup> {

    public PremiumEducationReminderTest() {
        super(GtmTestKey.PREMIUM_EDUCATION_REMINDER, PremiumEducationReminderGroup.class);
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // Inclusion depends on another experiment's group. For a device in
        // PremiumEducationPostConversionTest's A_CONTROL this returns false, keeping control
        // devices out of the reminder split.
        return PremiumEducationPostConversionTest.showPremiumEducation();
    }

    @Override
    public PremiumEducationReminderGroup getDefaultGroup() {
        return PremiumEducationReminderGroup.A_CONTROL;
    }

    public static boolean showReminder() {
        // Identity comparison on the enum. A device left out of the test, or in A_CONTROL, gets
        // false.
        return GtmTestRegistry.getGroup(GtmTestKey.PREMIUM_EDUCATION_REMINDER) == PremiumEducationReminderGroup.B_PREMIUM_EDUCATION_REMINDER;
    }

    public enum PremiumEducationReminderGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_PREMIUM_EDUCATION_REMINDER("B_PremiumEducationReminder");

        private final String mGroupName;

        PremiumEducationReminderGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return this.mGroupName;
        }
    }

}

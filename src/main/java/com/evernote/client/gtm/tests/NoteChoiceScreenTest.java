/*
 * Splits accounts below premium between a control group and a choice-screen group for
 * NOTE_CHOICE_SCREEN. showChoiceScreen is true only for B_CHOICE_SCREEN, and A_CONTROL is the
 * default group.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class NoteChoiceScreenTest extends ExperimentTest<NoteChoiceScreenTest.NoteChoiceScreenGroup> {

    public enum NoteChoiceScreenGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_CHOICE_SCREEN("B_ChoiceScreen");

        private String mGroupName;

        NoteChoiceScreenGroup(String groupName) {
            mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }

    public NoteChoiceScreenTest() {
        super(GtmTestKey.NOTE_CHOICE_SCREEN, NoteChoiceScreenGroup.class);
    }

    public static boolean showChoiceScreen() {
       // A_CONTROL or a null group gives false.
       return GtmTestRegistry.getGroup(GtmTestKey.NOTE_CHOICE_SCREEN) == NoteChoiceScreenGroup.B_CHOICE_SCREEN;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // Accounts that isCurrentAccountPremiumOrBetter reports as premium or higher are left out
        // of the experiment.
        return !isCurrentAccountPremiumOrBetter();
    }

    @Override
    public NoteChoiceScreenGroup getDefaultGroup() {
        return NoteChoiceScreenGroup.A_CONTROL;
    }

    @Override
    public boolean clearTestState() {
        return false;
    }
}

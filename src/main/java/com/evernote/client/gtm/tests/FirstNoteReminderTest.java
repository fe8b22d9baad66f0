/*
 * Assigns devices to a control group or a reminders group for FIRST_NOTE_REMINDER_EXPERIMENT, and
 * showMessage is true only for SHOW_REMINDERS. Every device is included, CONTROL is the default
 * group, and sendAnalyticsEventOnlyOnce is overridden to return true.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class FirstNoteReminderTest extends ExperimentTest<FirstNoteReminderTest.FirstNoteReminderGroup> {

    public enum FirstNoteReminderGroup implements ExperimentGroup {
        CONTROL("A_Control"),
        SHOW_REMINDERS("B_Reminders");

        private String mGroupName;

        FirstNoteReminderGroup(String groupName) {
            mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }

    public FirstNoteReminderTest() {
        super(GtmTestKey.FIRST_NOTE_REMINDER_EXPERIMENT, FirstNoteReminderGroup.class);
    }

    public static boolean showMessage() {
       // Reference comparison on the enum constant; CONTROL or a null group gives false.
       return GtmTestRegistry.getGroup(GtmTestKey.FIRST_NOTE_REMINDER_EXPERIMENT)== FirstNoteReminderGroup.SHOW_REMINDERS;
    }

    @Override
    public FirstNoteReminderGroup getDefaultGroup() {
        return FirstNoteReminderGroup.CONTROL;
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean sendAnalyticsEventOnlyOnce() {
        return true;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        return true;
    }
}

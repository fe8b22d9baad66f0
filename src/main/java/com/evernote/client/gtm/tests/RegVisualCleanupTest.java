/*
 * Runs a two-group experiment under REGISTRATION_VISUAL_CLEANUP. Enrollment follows
 * RegAllocationTimeoutTest.isExperimentsGroup. showVisualChange feeds RegImagesTest's inclusion
 * check. getGroupName reports the device's registry group.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class RegVisualCleanupTest extends ExperimentTest<RegVisualCleanupTest.RegVisualCleanupGroup> {

    public RegVisualCleanupTest() {
        super(GtmTestKey.REGISTRATION_VISUAL_CLEANUP, RegVisualCleanupGroup.class);
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // isExperimentsGroup returns true unconditionally, so every device passes.
        return RegAllocationTimeoutTest.isExperimentsGroup();
    }

    @Override
    public RegVisualCleanupGroup getDefaultGroup() {
        return RegVisualCleanupGroup.A_CONTROL;
    }

    public static String getGroupName() {
        // Reads the group name straight from the registry for this key, such as "B_VisualCleanup".
        return GtmTestRegistry.getGroup(GtmTestKey.REGISTRATION_VISUAL_CLEANUP).getGroupName();
    }

    public static boolean showVisualChange() {
        // Returns true without reading the registry, so RegImagesTest treats every device as
        // having the visual change.
        return true;
    }

    public enum RegVisualCleanupGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_VISUAL_CLEANUP("B_VisualCleanup");

        private String mGroupName;

        RegVisualCleanupGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }
}

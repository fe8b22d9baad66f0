/*
 * Defines a two-group experiment, CONTROL and ORANGE, under the UPGRADE_ICON_COLOR key. The
 * constructor hands that key and the group enum to ExperimentTest. Callers ask isOrange, which
 * reads the group that the static GtmTestRegistry holds for the key. A device whose current
 * account is paying is kept out of the test, and CONTROL is the default group.
 */
package com.evernote.client.gtm.tests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.evernote.shared.base.core.logging.Logger2;

public class UpgradeIconColorTest extends ExperimentTest<UpgradeIconColorTest.UpgradeIconColorGroup> {

    protected static final Logger2 LOGGER;

    static {
        String simpleName = UpgradeIconColorTest.class.getSimpleName();
        LOGGER = new Logger2(simpleName, null);
    }

    public UpgradeIconColorTest() {
        super(GtmTestKey.UPGRADE_ICON_COLOR, UpgradeIconColorGroup.class);
    }

    @Nullable
    public static UpgradeIconColorGroup getEnabledGroup() {
        return (UpgradeIconColorGroup) GtmTestRegistry.getGroup(GtmTestKey.UPGRADE_ICON_COLOR);
    }

    public static boolean isOrange() {
        // Calling equals on ORANGE keeps this null-safe: when the registry has no group for the
        // key, getEnabledGroup returns null and the answer is false.
        return UpgradeIconColorGroup.ORANGE.equals(getEnabledGroup());
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        return !isPayingCurrentAccount();
    }

    @NonNull
    @Override
    public UpgradeIconColorGroup getDefaultGroup() {
        return UpgradeIconColorGroup.CONTROL;
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    public enum UpgradeIconColorGroup implements ExperimentGroup {
        CONTROL("A_Control"),
        ORANGE("B_Orange");

        /**
         * Each group carries its name string, which getGroupName returns.
         */
        public String mGroupName;

        UpgradeIconColorGroup(@NonNull String groupName) {
            mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }
}

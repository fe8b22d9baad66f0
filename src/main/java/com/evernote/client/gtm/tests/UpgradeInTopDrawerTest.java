/*
 * Defines a two-group experiment, CONTROL and SHOW, under the UPGRADE_IN_TOP_DRAWER key. The
 * constructor passes the key and group enum to ExperimentTest. showUpgradeInTopDrawer reads the
 * group that GtmTestRegistry holds for the key. A device with a paying account is kept out of the
 * test, and CONTROL is the default group.
 */
package com.evernote.client.gtm.tests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.evernote.shared.base.core.logging.Logger2;

public class UpgradeInTopDrawerTest extends ExperimentTest<UpgradeInTopDrawerTest.UpgradeInTopDrawerGroup> {
    protected static final Logger2 LOGGER;

    static {
        String simpleName = UpgradeInTopDrawerTest.class.getSimpleName();
        LOGGER = new Logger2(simpleName, null);
    }

    public UpgradeInTopDrawerTest() {
        super(GtmTestKey.UPGRADE_IN_TOP_DRAWER, UpgradeInTopDrawerTest.UpgradeInTopDrawerGroup.class);
    }

    @Nullable
    private static UpgradeInTopDrawerGroup getEnabledGroup() {
        return (UpgradeInTopDrawerGroup) GtmTestRegistry.getGroup(GtmTestKey.UPGRADE_IN_TOP_DRAWER);
    }

    public static boolean showUpgradeInTopDrawer() {
        // Enum constants are singletons, so == works, and a null group from the registry simply
        // yields false.
        return UpgradeInTopDrawerGroup.SHOW == getEnabledGroup();
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // Eligibility comes from OfflineNotebooksTest.hasPayingAccount; a true result keeps the
        // device out of the test.
        return !OfflineNotebooksTest.hasPayingAccount();
    }

    @NonNull
    @Override
    public UpgradeInTopDrawerGroup getDefaultGroup() {
        return UpgradeInTopDrawerGroup.CONTROL;
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    public enum UpgradeInTopDrawerGroup implements ExperimentGroup {
        CONTROL("A_Control"),
        SHOW("B_Icon");

        /**
         * The name string each group reports through getGroupName.
         */
        public String mGroupName;

        UpgradeInTopDrawerGroup(@NonNull String groupName) {
            mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }
}

/*
 * Reports whether the ink shared buffer is on. Internal and beta builds always get true, and other
 * builds follow the INK_SHARED_BUFFER_ENABLED group, where only ON gives true. Every device is
 * included, and OFF is the default group.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.client.splittest.GtmTestRegistry;
import com.obnevio.login.AppGlobals;

public class InkSharedBufferTest extends ExperimentTest<InkSharedBufferTest.InkSharedBufferGroup> {
    protected static final Logger2 LOGGER = new Logger2(InkSharedBufferTest.class.getSimpleName(), null);


    public enum InkSharedBufferGroup implements ExperimentGroup {
        ON("on"),
        OFF("off");

        public String mGroupName;

        InkSharedBufferGroup(String groupName) {
            mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }

    public InkSharedBufferTest() {
        super(GtmTestKey.INK_SHARED_BUFFER_ENABLED, InkSharedBufferGroup.class);
    }

    private static OfflineNotebooksTest.OfflineNotebookGroup getEnabledGroup() {
        return (OfflineNotebooksTest.OfflineNotebookGroup) GtmTestRegistry.getGroup(GtmTestKey.INK_SHARED_BUFFER_ENABLED);
    }

    public static boolean isEnabled() {
        // Build type is checked before the group, so on those builds the experiment assignment is
        // never read and a debug line is logged on each call.
        if (AppGlobals.features().isInternalBuild() || AppGlobals.features().isBetaBuild()) {
            LOGGER.debug("internal or beta build, shared buffer is on", null);
            return true;
        }
        // Any group other than ON, including null, gives false.
        return GtmTestRegistry.getGroup(GtmTestKey.INK_SHARED_BUFFER_ENABLED) == InkSharedBufferGroup.ON;
    }

    @Override
    public InkSharedBufferGroup getDefaultGroup() {
        return InkSharedBufferGroup.OFF;
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        return true;
    }
}

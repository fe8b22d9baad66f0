/*
 * Controls whether engines may start, based on the ENGINE_CONTROLLER group.
 * enginesAllowedToInitialize returns false only when the resolved group is CONTROL. A null group
 * from the registry is mapped to CONTROL, so an unresolved assignment also keeps engines off. The
 * default group is LOAD_AND_SHOW, and every device is included.
 */
package com.evernote.client.gtm.tests;

import com.evernote.Evernote;
import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.evernote.shared.base.core.logging.Logger2;

public class EngineControllerTest extends ExperimentTest<EngineControllerTest.EngineControllerGroup> {

    protected static final Logger2 LOGGER = new Logger2(EngineControllerTest.class.getSimpleName(), null);
    private static final boolean DEBUG = !Evernote.isPrerelease();

    public enum EngineControllerGroup implements ExperimentGroup {
        CONTROL("A_control"),
        LOAD_AND_SHOW("C_loadedShow");

        public String mGroupName;

        EngineControllerGroup(String groupName) {
            mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }

    public EngineControllerTest() {
        super(GtmTestKey.ENGINE_CONTROLLER, EngineControllerGroup.class);
    }

    public static boolean enginesAllowedToInitialize() {
        // LOAD_AND_SHOW gives true and CONTROL gives false.
        return !EngineControllerGroup.CONTROL.equals(getEnabledEngineTestGroup());
    }

    private static EngineControllerGroup getEnabledEngineTestGroup() {
        // This calls the two-argument getGroup with false, and its result can be null; the null
        // case is handled just below.
        final EngineControllerGroup enabledGroup = (EngineControllerGroup) GtmTestRegistry.getGroup(GtmTestKey.ENGINE_CONTROLLER, false);
        // Null falls back to CONTROL rather than to getDefaultGroup's LOAD_AND_SHOW, so engines
        // stay off in that case.
        if (enabledGroup == null) {
            if (DEBUG) {
                LOGGER.warn("getEnabledTestGroup - getEnabledTestGroup returned null; returning CONTROL", null);
            }
            return EngineControllerGroup.CONTROL;
        }
        else {
            if (DEBUG) {
                LOGGER.debug("getEnabledTestGroup - enabled group name = " + enabledGroup.name(), null);
            }
            return enabledGroup;
        }
    }

    @Override
    public EngineControllerGroup getDefaultGroup() {
        return EngineControllerGroup.LOAD_AND_SHOW;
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

/*
 * Runs a three-group experiment under TIERS_VISUAL_CHANGES with every device eligible. Its two
 * static checks gate inclusion in TiersDeviceFeatureHighlightTest and
 * TiersSingleViewTransitionTest.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class TiersVisualChangesTest extends ExperimentTest<TiersVisualChangesTest.TiersVisualChangesGroup> {

    public TiersVisualChangesTest() {
        super(GtmTestKey.TIERS_VISUAL_CHANGES, TiersVisualChangesGroup.class);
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
    public TiersVisualChangesGroup getDefaultGroup() {
        return TiersVisualChangesGroup.A_CONTROL;
    }

    public static boolean showUpsellsClean() {
        // Identity comparison; true only when the registry holds B_UPSELLS_CLEAN for this key.
        return GtmTestRegistry.getGroup(GtmTestKey.TIERS_VISUAL_CHANGES) == TiersVisualChangesGroup.B_UPSELLS_CLEAN;
    }

    /**
     * Returns false without reading the registry. Devices in C_UPSELLS_NO_TRACKS therefore look
     * like control to callers, including the two dependent tests' inclusion checks.
     */
    public static boolean showUpsellsNoTracks() { return false; }

    public enum TiersVisualChangesGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_UPSELLS_CLEAN("B_UpsellsClean"),
        C_UPSELLS_NO_TRACKS("C_UpsellsNoTracks");

        public String mGroupName;
        TiersVisualChangesGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }
}

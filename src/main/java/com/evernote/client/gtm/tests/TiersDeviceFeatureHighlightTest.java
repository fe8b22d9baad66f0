/*
 * Runs a two-group experiment under TIERS_DEVICE_FEATURE_HIGHLIGHT, deciding whether the device
 * feature is highlighted. It only enrolls devices that TiersVisualChangesTest places in an upsell
 * variant. showDeviceFeatureHighlight reads this key's group from the registry.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class TiersDeviceFeatureHighlightTest extends ExperimentTest<TiersDeviceFeatureHighlightTest.TiersDeviceFeatureHighlightGroup> {

    public TiersDeviceFeatureHighlightTest() {
        super(GtmTestKey.TIERS_DEVICE_FEATURE_HIGHLIGHT, TiersDeviceFeatureHighlightGroup.class);
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // showUpsellsNoTracks returns false unconditionally, so in effect only devices in
        // TiersVisualChangesTest's B_UPSELLS_CLEAN are included.
        return TiersVisualChangesTest.showUpsellsClean() || TiersVisualChangesTest.showUpsellsNoTracks();
    }

    @Override
    public TiersDeviceFeatureHighlightGroup getDefaultGroup() {
        return TiersDeviceFeatureHighlightGroup.A_CONTROL;
    }

    public static boolean showDeviceFeatureHighlight() {
        // Only B_DEVICE_FOCUS returns true. Excluded devices, A_CONTROL and a missing group all
        // give false.
        return GtmTestRegistry.getGroup(GtmTestKey.TIERS_DEVICE_FEATURE_HIGHLIGHT) == TiersDeviceFeatureHighlightGroup.B_DEVICE_FOCUS;
    }

    public enum TiersDeviceFeatureHighlightGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_DEVICE_FOCUS("B_DeviceFocus");

        public String mGroupName;

        TiersDeviceFeatureHighlightGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }
}

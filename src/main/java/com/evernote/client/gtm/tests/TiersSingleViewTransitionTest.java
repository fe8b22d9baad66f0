/*
 * Runs a two-group experiment under TIERS_SINGLE_VIEW_TRANSITION, deciding whether a transition
 * animation plays. It enrolls only devices in a TiersVisualChangesTest upsell variant.
 * doTransitionAnimation reads this key's group from the registry.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class TiersSingleViewTransitionTest extends ExperimentTest<TiersSingleViewTransitionTest.TiersSingleViewTransitionGroup>  {

    public TiersSingleViewTransitionTest() {
        super(GtmTestKey.TIERS_SINGLE_VIEW_TRANSITION, TiersSingleViewTransitionGroup.class);
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // Same gate as TiersDeviceFeatureHighlightTest. Because showUpsellsNoTracks returns false,
        // only B_UPSELLS_CLEAN devices qualify.
        return TiersVisualChangesTest.showUpsellsClean() || TiersVisualChangesTest.showUpsellsNoTracks();
    }

    @Override
    public TiersSingleViewTransitionGroup getDefaultGroup() {
        return TiersSingleViewTransitionGroup.A_CONTROL;
    }

    public static boolean doTransitionAnimation() {
        // Only B_TRANSITION_ANIMATION returns true. Excluded devices fall to the default A_CONTROL
        // or to no group, giving false.
        return GtmTestRegistry.getGroup(GtmTestKey.TIERS_SINGLE_VIEW_TRANSITION) == TiersSingleViewTransitionGroup.B_TRANSITION_ANIMATION;
    }

    public enum TiersSingleViewTransitionGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_TRANSITION_ANIMATION("B_TransitionAnimation");

        public String mGroupName;

        TiersSingleViewTransitionGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }
}

/*
 * Splits devices between a control group and a group with collect turned on for COLLECT_TEST, and
 * every device is included. Each group pairs a CollectVariant from the collect module with an
 * enabled flag. isCollectEnabled is what CollectImageTypeCopyTest and CollectValuePropsTest read
 * to decide their own inclusion. A_CONTROL is the default group.
 */
package com.evernote.client.gtm.tests;

import androidx.annotation.NonNull;

import com.evernote.android.collect.experiment.CollectVariant;
import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class CollectTest extends ExperimentTest<CollectTest.CollectGroup> {
    public CollectTest() {
        super(GtmTestKey.COLLECT_TEST, CollectGroup.class);
    }

    @NonNull
    public static CollectGroup getCollectTestGroup() {
        return (CollectGroup) GtmTestRegistry.getGroup(GtmTestKey.COLLECT_TEST);
    }

    /**
     * Group names come from the wrapped CollectVariant, and only B_COLLECT carries true for
     * collect enabled.
     */
    public enum CollectGroup implements ExperimentGroup {
        A_CONTROL(com.evernote.android.collect.experiment.CollectVariant.A_CONTROL, false),
        B_COLLECT(com.evernote.android.collect.experiment.CollectVariant.B_COLLECT, true);

        private final CollectVariant mCollectGroup;
        private final boolean mCollectEnabled;

        CollectGroup(CollectVariant collectGroup, boolean collectEnabled) {
            mCollectGroup = collectGroup;
            mCollectEnabled = collectEnabled;
        }

        public CollectVariant getCollectGroup() {
            return mCollectGroup;
        }

        @Override
        public String getGroupName() {
            return mCollectGroup.getGroupName();
        }

        public boolean isCollectEnabled() {
            return mCollectEnabled;
        }
    }

    @Override
    public CollectGroup getDefaultGroup() {
        return CollectGroup.A_CONTROL;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        return true;
    }

    @Override
    public boolean clearTestState() {
        return false;
    }
}

/*
 * Assigns devices to one of five image-type copy groups for COLLECT_IMAGE_TYPE_COPY. Each group
 * wraps the same-named group from the collect experiment package, so callers can hand that module
 * its own type. Only devices whose CollectTest group has collect enabled are included, which ties
 * this experiment to CollectTest's assignment. A_DOC_PHOTO is the default group, and
 * clearTestState returns false without resetting anything.
 */
package com.evernote.client.gtm.tests;

import androidx.annotation.NonNull;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;

public class CollectImageTypeCopyTest extends ExperimentTest<CollectImageTypeCopyTest.CollectImageTypeCopyGroup> {
    public CollectImageTypeCopyTest() {
        super(GtmTestKey.COLLECT_IMAGE_TYPE_COPY, CollectImageTypeCopyGroup.class);
    }

    @NonNull
    public static CollectImageTypeCopyGroup getCollectTestGroup() {
        // Marked NonNull, so callers use the cast result directly without checking it.
        return (CollectImageTypeCopyGroup) GtmTestRegistry.getGroup(GtmTestKey.COLLECT_IMAGE_TYPE_COPY);
    }

    /**
     * getGroupName delegates to the wrapped group, so the names the registry sees come from the
     * collect module.
     */
    public enum CollectImageTypeCopyGroup implements ExperimentGroup {
        A_DOC_PHOTO(com.evernote.android.collect.experiment.CollectImageTypeCopyGroup.A_DOC_PHOTO),
        B_SCANNED_PHOTO(com.evernote.android.collect.experiment.CollectImageTypeCopyGroup.B_SCANNED_PHOTO),
        C_CLEANED_PHOTO(com.evernote.android.collect.experiment.CollectImageTypeCopyGroup.C_CLEANED_PHOTO),
        D_SCANNED_ORIGINAL(com.evernote.android.collect.experiment.CollectImageTypeCopyGroup.D_SCANNED_ORIGINAL),
        E_CLEANED_ORIGINAL(com.evernote.android.collect.experiment.CollectImageTypeCopyGroup.E_CLEANED_ORIGINAL);

        private final com.evernote.android.collect.experiment.CollectImageTypeCopyGroup mCollectImageTypeCopyGroup;

        CollectImageTypeCopyGroup(com.evernote.android.collect.experiment.CollectImageTypeCopyGroup collectImageTypeCopyGroup) {
            mCollectImageTypeCopyGroup = collectImageTypeCopyGroup;
        }

        public com.evernote.android.collect.experiment.CollectImageTypeCopyGroup getCollectImageTypeCopyGroup() {
            return mCollectImageTypeCopyGroup;
        }

        @Override
        public String getGroupName() {
            return mCollectImageTypeCopyGroup.getGroupName();
        }
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // Inclusion follows CollectTest's current group: A_CONTROL leaves the device out and
        // B_COLLECT brings it in.
        return CollectTest.getCollectTestGroup().isCollectEnabled();
    }

    @Override
    public CollectImageTypeCopyGroup getDefaultGroup() {
        return CollectImageTypeCopyGroup.A_DOC_PHOTO;
    }

    @Override
    public boolean clearTestState() {
        return false;
    }
}

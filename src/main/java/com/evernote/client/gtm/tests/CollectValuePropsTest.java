/*
 * Picks the title and body string resources for the collect card according to the device's
 * COLLECT_VALUE_PROPS group. Devices enter only when CollectTest's group has collect enabled, and
 * A_COLLECT_SAVE is the default group. Both static getters fetch the group from GtmTestRegistry on
 * every call and read one resource id from it.
 */
package com.evernote.client.gtm.tests;

import androidx.annotation.StringRes;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.obnevio.verse.R;

public class CollectValuePropsTest extends ExperimentTest<CollectValuePropsTest.CollectValuePropsGroup> {
    public CollectValuePropsTest() {
        super(GtmTestKey.COLLECT_VALUE_PROPS, CollectValuePropsGroup.class);
    }

    public static int getBodyResId() {
        // Because the group is read on every call instead of being cached, a changed assignment
        // shows up on the next call.
        return ((CollectValuePropsGroup) GtmTestRegistry.getGroup(GtmTestKey.COLLECT_VALUE_PROPS)).getBodyResId();
    }

    public static int getTitleResId() {
        return ((CollectValuePropsGroup) GtmTestRegistry.getGroup(GtmTestKey.COLLECT_VALUE_PROPS)).getTitleResId();
    }

    /**
     * Constructor order is name, title, body. Groups B, C and D share the collect_card_description
     * body, and A and C share the card_collect_title title.
     */
    public enum CollectValuePropsGroup implements ExperimentGroup {
        A_COLLECT_SAVE("A_CollectSave", R.string.card_collect_title, R.string.card_collect_body),
        B_SAVE_COLLECT("B_SaveCollect", R.string.collect_save_text_photos, R.string.collect_card_description),
        C_COLLECT_COLLECT("C_CollectCollect", R.string.card_collect_title, R.string.collect_card_description),
        D_FIND_COLLECT("D_FindCollect", R.string.collect_find_photos, R.string.collect_card_description);

        private final String mGroupName;
        private final int mTitleResId;
        private final int mBodyResId;

        CollectValuePropsGroup(String groupName, @StringRes int titleResId, @StringRes int bodyResId) {
            mGroupName = groupName;
            mTitleResId = titleResId;
            mBodyResId = bodyResId;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }

        public int getBodyResId() {
            return mBodyResId;
        }

        public int getTitleResId() {
            return mTitleResId;
        }
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // Both CollectValuePropsTest and CollectImageTypeCopyTest gate on the same CollectTest
        // flag.
        return CollectTest.getCollectTestGroup().isCollectEnabled();
    }

    @Override
    public CollectValuePropsGroup getDefaultGroup() {
        return CollectValuePropsGroup.A_COLLECT_SAVE;
    }

    @Override
    public boolean clearTestState() {
        return false;
    }
}

/*
 * Supplies the title and body string resources for the work-from-anywhere card from the
 * OFFLINE_NOTEBOOKS_COPY group. Each group holds two pairs of ids, a standard pair and a premium
 * pair. getTitleId and getBodyId pick the premium pair when TiersNoPlusTest.disablePlusTier()
 * returns true. The group is looked up from GtmTestRegistry on every call. A_CONTROL is the
 * default group, and every device is included.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.obnevio.verse.R;

public class OfflineNotebookCopyTest extends ExperimentTest<OfflineNotebookCopyTest.OfflineNotebookCopyGroup> {

    public enum OfflineNotebookCopyGroup implements ExperimentGroup {
        /**
         * Argument order is name, title, premium title, body, premium body. A_CONTROL's premium
         * body repeats its standard body, and D_NOTEBOOK_NAME reuses the emotional premium body.
         */
        A_CONTROL("A_Control", R.string.card_work_from_anywhere_title, R.string.card_work_from_anywhere_title_premium, R.string.card_work_from_anywhere_body, R.string.card_work_from_anywhere_body),
        B_SIMPLE("B_Simple", R.string.card_work_from_anywhere_title_simple, R.string.card_work_from_anywhere_title_simple, R.string.card_work_from_anywhere_body_simple, R.string.card_work_from_anywhere_body_simple_premium),
        C_EMOTIONAL("C_Emotional", R.string.card_work_from_anywhere_title_emotional, R.string.card_work_from_anywhere_title_emotional, R.string.card_work_from_anywhere_body_emotional, R.string.card_work_from_anywhere_body_emotional_premium),
        D_NOTEBOOK_NAME("D_NotebookName", R.string.card_work_from_anywhere_title_notebook, R.string.card_work_from_anywhere_title_notebook, R.string.card_work_from_anywhere_body_notebook, R.string.card_work_from_anywhere_body_emotional_premium);

        private final String mGroupName;
        private final int mTitle;
        private final int mBody;
        private final int mTitleCopyPremium;
        private final int mBodyCopyPremium;

        /**
         * Parameters arrive as title, premium title, body, premium body, which differs from the
         * field order, so new constants must follow this parameter order.
         */
        OfflineNotebookCopyGroup(String groupName, int titleId, int titleIdPremium, int bodyId, int bodyIdPremium) {
            mGroupName = groupName;
            mTitle = titleId;
            mBody = bodyId;
            mTitleCopyPremium = titleIdPremium;
            mBodyCopyPremium = bodyIdPremium;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }

        public int getBodyCopyPremium() {
            return mBodyCopyPremium;
        }

        public int getBodyId() {
            return mBody;
        }

        public int getTitleCopyPremium() {
            return mTitleCopyPremium;
        }

        public int getTitleId() {
            return mTitle;
        }
    }

    public OfflineNotebookCopyTest() {
        super(GtmTestKey.OFFLINE_NOTEBOOKS_COPY, OfflineNotebookCopyGroup.class);
    }

    public static int getBodyId() {
        // Example: with the plus tier disabled, a B_SIMPLE device gets
        // card_work_from_anywhere_body_simple_premium; otherwise it gets
        // card_work_from_anywhere_body_simple.
        if (TiersNoPlusTest.disablePlusTier()) {
            return getEnabledGroup().getBodyCopyPremium();
        } else  {
            return getEnabledGroup().getBodyId();
        }
    }

    /**
     * getTitleId, getBodyId and isNotebookNameGroup all read the group through this cast.
     */
    public static OfflineNotebookCopyGroup getEnabledGroup() {
        return (OfflineNotebookCopyGroup) GtmTestRegistry.getGroup(GtmTestKey.OFFLINE_NOTEBOOKS_COPY);
    }

    public static int getTitleId() {
        // Example: for A_CONTROL, a disabled plus tier yields
        // card_work_from_anywhere_title_premium and otherwise card_work_from_anywhere_title;
        // groups B to D pass the same title id either way.
        if (TiersNoPlusTest.disablePlusTier()) {
            return getEnabledGroup().getTitleCopyPremium();
        } else {
            return getEnabledGroup().getTitleId();
        }
    }

    /**
     * True only for D_NOTEBOOK_NAME; any other group or null gives false.
     */
    public static boolean isNotebookNameGroup() {
        return getEnabledGroup() == OfflineNotebookCopyGroup.D_NOTEBOOK_NAME;
    }

    @Override
    public OfflineNotebookCopyGroup getDefaultGroup() {
        // return experiment id's for control group
        return OfflineNotebookCopyGroup.A_CONTROL;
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

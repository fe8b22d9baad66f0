/*
 * Runs a two-group experiment under TIERS_NO_PLUS for devices whose current account is not paying.
 * disablePlusTier is what other code reads, including OfflineNotebookImageTest when it chooses a
 * drawable.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;

public class TiersNoPlusTest extends ExperimentTest<TiersNoPlusTest.TiersNoPlusGroup> {

    public TiersNoPlusTest() {
        super(GtmTestKey.TIERS_NO_PLUS, TiersNoPlusGroup.class);
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // isPayingCurrentAccount is inherited from ExperimentTest. Paying accounts are kept out of
        // the test.
        return !isPayingCurrentAccount();
    }

    @Override
    public TiersNoPlusGroup getDefaultGroup() {
        return TiersNoPlusGroup.A_CONTROL;
    }

    public static boolean disablePlusTier(){
        // Returns false without reading the registry, so callers always take their plus-tier path,
        // even for B_NO_PLUS devices.
        return false;
    }

    public enum TiersNoPlusGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_NO_PLUS("B_NoPlus");

        public String mGroupName;

        TiersNoPlusGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }
}

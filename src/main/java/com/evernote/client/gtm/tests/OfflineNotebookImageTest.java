/*
 * Runs a two-group experiment under OFFLINE_NOTEBOOKS_IMAGES and uses it to pick the illustration
 * for the offline notebook prompt. getDrawableId reads the device's group through getEnabledGroup.
 * Only the control group goes on to consult OfflineNotebookDialogVisual and
 * TiersNoPlusTest.disablePlusTier, which choose among four premium or plus drawables.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.obnevio.verse.R;

public class OfflineNotebookImageTest extends ExperimentTest<OfflineNotebookImageTest.OfflineNotebookImageGroup> {

    public OfflineNotebookImageTest() {
        super(GtmTestKey.OFFLINE_NOTEBOOKS_IMAGES, OfflineNotebookImageGroup.class);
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
    public OfflineNotebookImageGroup getDefaultGroup() {
        return OfflineNotebookImageGroup.A_CONTROL;
    }

    public static boolean isControlGroup() {
        return getEnabledGroup() == OfflineNotebookImageGroup.A_CONTROL;
    }

    /**
     * Worked case: the group here is A_CONTROL, OfflineNotebookDialogVisual reports control, and
     * disablePlusTier returns false, as TiersNoPlusTest's version does. That yields
     * vd_travel_with_everything_premium_330x147_blue. With disablePlusTier false, each inner
     * branch picks its blue drawable.
     */
    public static int getDrawableId() {
        //pick the correct premium illustration for the control group
        if (isControlGroup()) {
            if(OfflineNotebookDialogVisual.isControlGroup()) {
                return TiersNoPlusTest.disablePlusTier() ? R.drawable.vd_travel_with_everything_premium_green : R.drawable.vd_travel_with_everything_premium_330x147_blue;
            } else {
                return TiersNoPlusTest.disablePlusTier() ? R.drawable.vd_travel_with_everything_plus_330_x_147_green : R.drawable.vd_travel_with_everything_plus_330_x_147_blue;
            }
        } else {
            // B_DEVICES, or any value other than A_CONTROL including a missing group, gets the
            // single offline-notebook illustration without reading the other two tests.
            return R.drawable.vd_offline_notebook_illo;
        }
    }

    /**
     * Reads the group registered under the same key passed to the constructor and casts it to this
     * enum. A group of another enum type under that key would throw ClassCastException here.
     */
    public static OfflineNotebookImageGroup getEnabledGroup() { return (OfflineNotebookImageGroup) GtmTestRegistry.getGroup(GtmTestKey.OFFLINE_NOTEBOOKS_IMAGES); }

    /**
     * getGroupName returns the string given to each constant, such as "B_Devices", not the
     * constant's own name.
     */
    public enum OfflineNotebookImageGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_DEVICES("B_Devices");

        private final String mGroupName;

        OfflineNotebookImageGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return this.mGroupName;
        }
    }
}

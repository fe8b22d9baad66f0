/*
 * Runs a four-group experiment under REGISTRATION_VALUE_PROPS_COPY that chooses the landing
 * explanation string. Every group, including A_CONTROL, carries a string resource, so getStringId
 * returns a plain int. The id comes from the device's registry group. Enrollment follows
 * RegAllocationTimeoutTest.isExperimentsGroup.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.obnevio.verse.R;

public class RegValuePropCopyTest extends ExperimentTest<RegValuePropCopyTest.RegValuePropCopyGroup> {

    public RegValuePropCopyTest() {
        super(GtmTestKey.REGISTRATION_VALUE_PROPS_COPY, RegValuePropCopyGroup.class);
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // isExperimentsGroup returns true unconditionally, so this includes every device.
        return RegAllocationTimeoutTest.isExperimentsGroup();
    }

    @Override
    public RegValuePropCopyGroup getDefaultGroup() {
        // The default is B_COLLECT, not A_CONTROL, so an unassigned device shows the collect
        // variant of the explanation.
        return RegValuePropCopyGroup.B_COLLECT;
    }

    public static String getGroupName() {
        return GtmTestRegistry.getGroup(GtmTestKey.REGISTRATION_VALUE_PROPS_COPY).getGroupName();
    }

    public static int getStringId() {
        // The cast requires the registry to hold a RegValuePropCopyGroup for this key. No null
        // case exists because every constant has a string.
        return ((RegValuePropCopyGroup) GtmTestRegistry.getGroup(GtmTestKey.REGISTRATION_VALUE_PROPS_COPY)).getStringId();
    }

    public enum RegValuePropCopyGroup implements ExperimentGroup {
        /**
         * Unlike the other registration copy tests, the control group has its own string,
         * landing_animated_explanation.
         */
        A_CONTROL("A_Control", R.string.landing_animated_explanation),
        B_COLLECT("B_Collect", R.string.landing_animated_explanation_collect),
        C_TAKE_NOTES("C_TakeNotes", R.string.landing_animated_explanation_take),
        D_CAPTURE_ACCESS("D_CaptureAccess", R.string.landing_animated_explanation_capture);

        private String mGroupName;
        /**
         * The constructor takes an Integer but stores an int, so a null id would throw on
         * unboxing. Every constant here passes a non-null resource.
         */
        private int mStringId;

        RegValuePropCopyGroup(String groupName, Integer stringId) {
            this.mGroupName = groupName;
            this.mStringId = stringId;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }

        public int getStringId() {
            return mStringId;
        }
    }

}

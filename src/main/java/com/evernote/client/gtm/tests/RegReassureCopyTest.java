/*
 * Runs a three-group experiment under REGISTRATION_REASSURE_COPY that picks a reassurance string
 * for registration. Each group carries a string resource id, with null for A_CONTROL. getStringId
 * returns the id for the device's registry group. Enrollment follows
 * RegAllocationTimeoutTest.isExperimentsGroup.
 */
package com.evernote.client.gtm.tests;

import androidx.annotation.Nullable;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.obnevio.verse.R;

public class RegReassureCopyTest extends ExperimentTest<RegReassureCopyTest.RegReassureCopyGroup> {

    public RegReassureCopyTest() {
        super(GtmTestKey.REGISTRATION_REASSURE_COPY, RegReassureCopyGroup.class);
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // isExperimentsGroup returns true unconditionally, so every device passes this inclusion
        // check.
        return RegAllocationTimeoutTest.isExperimentsGroup();
    }

    @Override
    public RegReassureCopyGroup getDefaultGroup() {
        // The default is C_SIGNUP_FREE, so an unassigned device shows the signup_free string
        // rather than no string.
        return RegReassureCopyGroup.C_SIGNUP_FREE;
    }

    public static String getGroupName() {
        return GtmTestRegistry.getGroup(GtmTestKey.REGISTRATION_REASSURE_COPY).getGroupName();
    }

    @Nullable
    public static Integer getStringId() {
        // The cast requires a RegReassureCopyGroup under this key. A_CONTROL yields null, hence
        // @Nullable.
        return ((RegReassureCopyGroup) GtmTestRegistry.getGroup(GtmTestKey.REGISTRATION_REASSURE_COPY)).getStringId();
    }



    public enum RegReassureCopyGroup implements ExperimentGroup {
        A_CONTROL("A_Control", null),
        B_SIGNUP_LOGIN("B_SignupLogin", R.string.signup_or_login),
        C_SIGNUP_FREE("C_SignupFree", R.string.signup_free);

        /**
         * The fields are declared after the constructor; Java allows this, and it does not change
         * initialisation.
         */
        private RegReassureCopyGroup(String groupName, Integer stringId) {
            this.mGroupName = groupName;
            this.mStringId = stringId;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }

        public Integer getStringId() {
            return mStringId;
        }

        private String mGroupName;
        private Integer mStringId;

    }
}

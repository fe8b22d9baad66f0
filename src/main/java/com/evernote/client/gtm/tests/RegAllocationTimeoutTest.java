/*
 * Assigns each install to one of three registration groups. Unlike the other experiments here, the
 * group is rolled locally and persisted in AppSettings.REGISTRATION_ALLOCATION_GROUP rather than
 * taken only from the registry. getEnabledTestGroup first honours a debug override. Otherwise it
 * reuses the saved name or rolls and saves a new one, then records a split_test event and a
 * timestamp. clearTestState wipes the saved name so the next call rolls again. RegImagesTest,
 * RegReassureCopyTest, RegValuePropCopyTest and RegVisualCleanupTest call isExperimentsGroup to
 * decide their own inclusion.
 */
package com.evernote.client.gtm.tests;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evernote.AppSettings;
import com.evernote.PreferenceUtil;
import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.evernote.client.splittest.SplitTestChecker;
import com.evernote.client.tracker.EventTracker;

import java.util.Random;

public class RegAllocationTimeoutTest extends ExperimentTest<RegAllocationTimeoutTest.RegAllocationTimeoutGroup> {

    public RegAllocationTimeoutTest() {
        super(GtmTestKey.REGISTRATION_ALLOCATION_TIMEOUT, RegAllocationTimeoutGroup.class);
    }

    @Override
    public boolean clearTestState() {
        // Clearing the stored name makes the next getEnabledTestGroup call take the empty branch
        // and draw a fresh group.
        AppSettings.REGISTRATION_ALLOCATION_GROUP.clear();
        return true;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        return true;
    }

    @Override
    public RegAllocationTimeoutGroup getDefaultGroup() {
        return RegAllocationTimeoutGroup.A_CONTROL;
    }

    /**
     * Note: custom logic, the group is picked randomly once and then saved
     */
    @Nullable
    @Override
    public RegAllocationTimeoutGroup getEnabledTestGroup(boolean overrideOnDebug) {
        // A non-empty override is honoured only when the caller asks for it. It returns before the
        // saved value is read or written and before any tracking.
        if (overrideOnDebug) {
            String override = getOverrideGroup();
            if (!TextUtils.isEmpty(override)) {
                LOGGER.log("getEnabledTestGroup - using an overridden test group", null);
                return groupNameToGroup(override);
            }
        }


        RegAllocationTimeoutGroup group;

        // An empty saved value means no group has been drawn yet, either on first run or after
        // clearTestState.
        if (AppSettings.REGISTRATION_ALLOCATION_GROUP.getValue().isEmpty()) {
            //group 1 - 5 = control, 6 - 10 = timeout only, 11 - 100 = experiment
            int rand = new Random().nextInt(100) + 1;
            // nextInt(100) + 1 yields 1 to 100. For example, 3 gives A_CONTROL, 8 gives
            // B_TIMEOUT_ONLY and 42 gives C_EXPERIMENTS, a 5%, 5% and 90% split.
            if (rand <= 5) {
                group = RegAllocationTimeoutGroup.A_CONTROL;
            } else if (rand <= 10) {
                group = RegAllocationTimeoutGroup.B_TIMEOUT_ONLY;
            } else {
                group = RegAllocationTimeoutGroup.C_EXPERIMENTS;
            }

            // Saving the group name makes later calls reuse it instead of drawing again.
            AppSettings.REGISTRATION_ALLOCATION_GROUP.setValue(group.getGroupName());

        } else { //use saved group
            // The stored string is mapped back through groupNameToGroup, so it must be one of the
            // names returned by getGroupName.
            group = groupNameToGroup(AppSettings.REGISTRATION_ALLOCATION_GROUP.getValue());
        }

        //split test here so the event time can be recorded
        if (SplitTestChecker.shouldTrack(getTestKey())) {
            // Runs on every non-override call, including reuse of a saved group, whenever
            // SplitTestChecker.shouldTrack allows it for this key.
            EventTracker.trackEvent("split_test", getTestKey().getSplitTestAction(), group.getGroupName(), 0L);
            // Writes the current time under the test key's id plus "_AllocationEventTimeStamp", in
            // the preferences file named by the first argument. Each tracked call overwrites the
            // previous timestamp.
            PreferenceUtil.putLong("FirebaseRemoteConfigFile", GtmTestKey.REGISTRATION_ALLOCATION_TIMEOUT.getId()+"_AllocationEventTimeStamp", System.currentTimeMillis());
        }

        return group;
    }

    //test groups
    public enum RegAllocationTimeoutGroup implements ExperimentGroup {
        A_CONTROL("A_Control"),
        B_TIMEOUT_ONLY("B_TimeoutOnly"),
        C_EXPERIMENTS("C_Experiments");

        private String mGroupName;
        RegAllocationTimeoutGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }

    public static RegAllocationTimeoutExperiment.RegAllocationTimeoutGroup getEnabledGroup() {
        return (RegAllocationTimeoutExperiment.RegAllocationTimeoutGroup) GtmTestRegistry.getGroup(GtmTestKey.REGISTRATION_ALLOCATION_TIMEOUT);
    }

    public static boolean isControlGroup() {
        // Returns true without reading the saved or registry group.
        return true;
    }

    static boolean isExperimentsGroup() {
        // Returns true without reading any group, so every test that gates inclusion on this
        // method includes every device on this check.
        return true;
    }
}

/*
 * Defines a registration allocation timeout experiment that includes every device and overrides
 * group lookup. Lookup returns B_Timeout on every path except a non-empty override, and writes
 * that name into REGISTRATION_ALLOCATION_GROUP when the stored value differs. clearTestState
 * erases that setting, so the next lookup writes it again.
 */
package com.evernote.client.gtm.tests

import android.text.TextUtils
import com.evernote.AppSettings
import com.evernote.client.splittest.GtmTestKey

class RegAllocationTimeoutExperiment :
    ExperimentTest<RegAllocationTimeoutExperiment.RegAllocationTimeoutGroup>(
        GtmTestKey.REGISTRATION_ALLOCATION_TIMEOUT,
        RegAllocationTimeoutGroup::class.java
    ) {

    override fun clearTestState(): Boolean {
        AppSettings.REGISTRATION_ALLOCATION_GROUP.clear()
        return true
    }

    override val defaultGroup: RegAllocationTimeoutGroup
        get() = RegAllocationTimeoutGroup.A_CONTROL

    override fun shouldIncludeDeviceInTest(): Boolean {
        return true
    }

    public override fun getEnabledTestGroup(checkOverride: Boolean): RegAllocationTimeoutGroup {
        /*
            Unless an override group is set, every device is assigned to the timeout group
            and the stored allocation group is updated to match.
         */
        if (checkOverride) {
            val overrideGroup = getOverrideGroup()
            if (!TextUtils.isEmpty(overrideGroup)) {
                return groupNameToGroup(overrideGroup)
            }
        }

        val timeoutGroup = RegAllocationTimeoutGroup.B_TIMEOUT
        val allocationGroup = AppSettings.REGISTRATION_ALLOCATION_GROUP

        // Example: a stored A_Control fails the match and is overwritten with B_Timeout, while a
        // stored B_Timeout returns at once with no write.
        if (allocationGroup.value.isNotEmpty() && timeoutGroup.groupName == allocationGroup.value) {
            return timeoutGroup
        }

        allocationGroup.value = timeoutGroup.groupName
        return timeoutGroup
    }

    enum class RegAllocationTimeoutGroup(override val groupName: String) : ExperimentGroup {
        A_CONTROL("A_Control"),
        B_TIMEOUT("B_Timeout");
    }

    companion object
}

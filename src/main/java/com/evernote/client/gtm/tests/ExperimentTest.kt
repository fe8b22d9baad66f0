package com.evernote.client.gtm.tests

import android.content.Context
import android.content.SharedPreferences
import com.evernote.Evernote
import com.evernote.client.AccountUtils
import com.obnevio.login.AppGlobals
import com.evernote.client.splittest.GtmTestKey

/**
 * An in-app experiment: its key, its groups, and the group this device is in. With no remote
 * allocation here, the device is in the test's default group unless a group override is stored.
 */
abstract class ExperimentTest<G>(
    val testKey: GtmTestKey,
    private val groupClass: Class<G>
) where G : Enum<G>, G : ExperimentGroup {

    abstract fun shouldIncludeDeviceInTest(): Boolean

    abstract fun clearTestState(): Boolean

    open val defaultGroup: G
        get() = groupClass.enumConstants!![0]

    open fun sendAnalyticsEventOnlyOnce(): Boolean = false

    /** Whether the signed-in account pays. */
    val isPayingCurrentAccount: Boolean
        get() = AccountUtils.isPayingAccount(AppGlobals.accountManager().currentAccount)

    /** Whether the signed-in account is on Premium or a higher level. */
    fun isCurrentAccountPremiumOrBetter(): Boolean =
        AppGlobals.accountManager().currentAccount.info().isPremiumOrAbove()

    val testIdAsString: String
        get() = testKey.id

    val groupNames: List<String>
        get() = groupClass.enumConstants!!.map { it.groupName }

    private fun prefs(): SharedPreferences =
        Evernote.getAppContext().getSharedPreferences(OVERRIDE_PREFS, Context.MODE_PRIVATE)

    fun getOverrideGroup(): String? = prefs().getString(testIdAsString, null)

    val overrideGroup: String?
        @JvmName("overrideGroupName") get() = getOverrideGroup()

    val isGroupOverridden: Boolean
        get() = !getOverrideGroup().isNullOrEmpty()

    fun setGroupOverride(groupName: String) {
        prefs().edit().putString(testIdAsString, groupName).apply()
    }

    fun clearGroupOverride() {
        prefs().edit().remove(testIdAsString).apply()
    }

    val testGroups: List<G>
        get() = groupClass.enumConstants!!.toList()

    val groupNamesArray: Array<String>
        get() = groupNames.toTypedArray()

    /** Whether the device's bucket also depends on the app's version code; buckets here don't. */
    open fun useVersionCodeInBucketCalculation(): Boolean = false

    /** The device's hash for this test: the device id and the test id hashed together. */
    fun getTestHash(context: Context): Int {
        val deviceId = android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
        return ((deviceId ?: "") + testIdAsString).hashCode()
    }

    /** The device's bucket (0..99) for this test. */
    fun getTestBucket(context: Context): Int = Math.floorMod(getTestHash(context), 100)

    fun groupNameToGroup(groupName: String?): G =
        groupClass.enumConstants!!.firstOrNull { it.groupName == groupName } ?: defaultGroup

    open fun getEnabledTestGroup(checkOverride: Boolean): G {
        if (checkOverride) {
            val override = getOverrideGroup()
            if (!override.isNullOrEmpty()) {
                return groupNameToGroup(override)
            }
        }
        return defaultGroup
    }

    companion object {
        /** The experiments' log. */
        @JvmField
        val LOGGER: com.evernote.shared.base.core.logging.Logger2 =
            com.evernote.shared.base.core.logging.Logger2.forClass(ExperimentTest::class.java)

        private const val OVERRIDE_PREFS = "gtm_test_overrides"
    }
}

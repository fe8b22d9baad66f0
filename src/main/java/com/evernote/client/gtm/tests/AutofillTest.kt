/*
 * Defines a two-group experiment under AUTOFILL_EXPERIMENT that enrolls only devices able to run
 * autofill and defaults to A_Control, while the companion answers whether the device supports
 * autofill and whether the registry placed it in B_Autofill.
 */
package com.evernote.client.gtm.tests

import android.os.Build
import com.evernote.client.splittest.GtmTestKey
import com.evernote.client.splittest.GtmTestRegistry

class AutofillTest : ExperimentTest<AutofillTest.AutofillGroup>(
    GtmTestKey.AUTOFILL_EXPERIMENT,
    AutofillGroup::class.java
) {

    public override val defaultGroup = AutofillGroup.A_CONTROL

    public override fun shouldIncludeDeviceInTest() =
        isAutofillSupportedOnDevice()

    public override fun clearTestState() = false

    enum class AutofillGroup(override val groupName: String) : ExperimentGroup {
        A_CONTROL("A_Control"),
        B_AUTOFILL("B_Autofill")
    }

    companion object {
        fun isAutofillSupportedOnDevice(): Boolean {
            // Build.VERSION_CODES.O is API level 26, so a device on API 25 gets false and stays
            // out of the test.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        }

        fun isAutofillTreatment(): Boolean {
            return GtmTestRegistry.getEnabledTestGroup<AutofillGroup>(
                GtmTestKey.AUTOFILL_EXPERIMENT
            ) == AutofillGroup.B_AUTOFILL
        }
    }
}

/*
 * Clicking the attached preference clears the experiment test's stored state, and returning true
 * marks the click as handled.
 */
package com.evernote.ui

import android.preference.Preference
import com.evernote.client.gtm.tests.ExperimentTest

internal class ClearTestStateClickListener(private val test: ExperimentTest<*>) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {
        test.clearTestState()
        return true
    }
}

/*
 * Applies a value chosen on the split-test screen as the test's group override, then rebuilds that
 * screen so its rows show the new state. Returning false stops the preference itself from storing
 * the new value.
 */
package com.evernote.ui

import android.preference.Preference
import com.evernote.client.gtm.tests.ExperimentTest

// kind 0: value picked from the preset group list; kind 1: free-form value that gets trimmed.
internal class OverrideGroupChangeListener(private val kind: Int, private val activity: SplitTestPreferenceActivity, private val test: ExperimentTest<*>) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, o: Any?): Boolean {
        when (kind) {
            0 -> {
                test.setGroupOverride(o as String)
                SplitTestPreferenceActivity.refreshScreen(activity)
                return false
            }
            1 -> {
                val rawValue = (o as String).trim()
                test.setGroupOverride(rawValue)
                SplitTestPreferenceActivity.refreshScreen(activity)
                return false
            }
        }
        // Reached only when kind is neither 0 nor 1, and throws.
        throw KotlinNullPointerException()
    }
}

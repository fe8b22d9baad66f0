package com.evernote.ui

import android.preference.Preference
import com.evernote.android.experiment.ExperimentGroup
import com.evernote.android.experiment.OverridableExperiment

/** Clears the forced group of an experiment and redraws the test settings. */
internal class ForceGroupClickListener(
    private val activity: SplitTestPreferenceActivity,
    private val experiment: OverridableExperiment<ExperimentGroup>
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {
        experiment.setOverrideGroup(null)
        SplitTestPreferenceActivity.refreshScreen(activity)
        return false
    }
}

/** Forces the picked group (by name) on an experiment and redraws the test settings. */
internal class ForceGroupChangeListener(
    private val activity: SplitTestPreferenceActivity,
    private val experiment: OverridableExperiment<ExperimentGroup>
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        experiment.setOverrideGroup(experiment.groups.firstOrNull { it.groupName == newValue })
        SplitTestPreferenceActivity.refreshScreen(activity)
        return true
    }
}

package com.evernote.ui

import com.evernote.android.experiment.Experiment
import com.evernote.android.experiment.ExperimentGroup

/** Gives the test settings screen the app's experiments; this build runs none besides its GTM tests. */
class SplitTestPreferenceComponent(private val experiments: Set<Experiment<out ExperimentGroup>> = emptySet()) {
    fun inject(activity: SplitTestPreferenceActivity) {
        activity.experiments = experiments
    }
}

package com.evernote.android.experiment.firebase

import com.evernote.shared.base.core.logging.Logger2

/** One update of the device's experiment groups; a forced one asks every experiment again. */
class ExperimentUpdater(private val manager: FirebaseExperimentManager) {

    private var forced = false

    fun setForced(forced: Boolean): ExperimentUpdater = apply { this.forced = forced }

    fun execute() {
        manager.fetchExperiments(forced)
            .subscribe({}, { Logger2.warn("experiment update failed: %s", it) })
    }
}

package com.evernote.android.experiment.firebase

import com.evernote.client.splittest.GtmTestRegistry
import io.reactivex.Completable

/** Brings the device's experiment groups up to date. */
class FirebaseExperimentManager {

    /** With [force], drops the kept groups so each experiment is asked again on its next read. */
    fun fetchExperiments(force: Boolean): Completable = Completable.fromAction {
        if (force) {
            GtmTestRegistry.refresh()
        }
    }
}

package com.evernote.ui

import com.evernote.android.experiment.firebase.FirebaseExperimentManager

/** Fills the note list's injected fields: the experiment manager. */
class NoteListFragmentComponent {

    fun inject(fragment: NoteListFragment) {
        val experiments = FirebaseExperimentManager()
        fragment.experimentProvider = experiments
        fragment.mExperiment = experiments
    }
}

package com.evernote.ui

import com.evernote.android.experiment.firebase.FirebaseExperimentManager
import com.evernote.client.gtm.tests.OfflineNotebookCopyTest
import com.evernote.client.gtm.tests.OfflineNotebookDialogVisual

/** Fills the note list's injected fields: the experiment manager and the offline-notebook dialog tests. */
class NoteListFragmentComponent {

    fun inject(fragment: NoteListFragment) {
        val experiments = FirebaseExperimentManager()
        fragment.experimentProvider = experiments
        fragment.mExperiment = experiments
        fragment.gtmTest = OfflineNotebookDialogVisual()
        fragment.gtmNoteListTest = OfflineNotebookCopyTest()
    }
}

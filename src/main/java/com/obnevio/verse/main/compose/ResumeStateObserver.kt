/*
 * Once registered on a lifecycle, this reloads the entry's spaces each time that lifecycle
 * resumes.
 */
package com.obnevio.verse.main.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ResumeStateObserver(val sheetEntry: HomeBottomSheetEntry) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every other lifecycle event is ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            sheetEntry.spaceViewModel.refreshSpaces()
        }
    }
}

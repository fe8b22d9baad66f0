/*
 * Reloads the invited members for one space and note each time the observed lifecycle owner
 * resumes, so that returning to the share page shows current members.
 */
package com.obnevio.verse.main.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.obnevio.verse.main.model.CreateShareParameter
import com.obnevio.verse.main.viewmodel.ShareViewModel

/**
 * 分享页面恢复时刷新成员
 */
class ResumeShareObserver(private val shareViewModel: ShareViewModel,private val shareParameter: CreateShareParameter) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_RESUME triggers a reload, and every other lifecycle event is ignored.
        if (Lifecycle.Event.ON_RESUME == event) {
            //刷新成员
            shareViewModel.updateInvitedVerseMembers(shareParameter.spaceGuid, shareParameter.verseNoteGuid)
        }
    }
}

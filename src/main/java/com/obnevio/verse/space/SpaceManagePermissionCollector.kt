/*
 * Reacts to permission-change events for the space shown in SpaceManageActivity. Each event is
 * logged, then dropped unless it targets the current space and no invite-link regeneration is
 * loading. A remaining NO_PERMISSION event opens the login activity.
 */
package com.obnevio.verse.space

import android.content.Intent
import com.obnevio.login.AppGlobals
import com.obnevio.verse.datalayer.model.event.PermissionChangedType
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import verse.model.InviteLinkAction
import verse.model.ManageTypeState
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

class SpaceManagePermissionCollector(private val activity: SpaceManageActivity) : FlowCollector<WebSpaceOrNotePermissionChangedSyncReqEvent>{
    override suspend fun emit(value: WebSpaceOrNotePermissionChangedSyncReqEvent) {
        val event = value

        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "spacePermissionChangedFlow: ${event}", null)
        }

        // Read on every event, so the check uses the space the screen shows at that moment.
        val currentSpaceInfo = activity.viewModel.currentSpaceFlow.value

        // The view model's current space is used first. The intent extra is used only while
        // currentSpaceFlow holds null.
        val spaceGuidNow = currentSpaceInfo?.guid ?: activity.intent.getStringExtra("bundle_key_space_guid")
        if (spaceGuidNow != event.spaceGuid){
            return
        }

        // Ignore the event while the invite link is being regenerated
        if (activity.viewModel.manageActionFlow.value is ManageTypeState.Loading
            && (activity.viewModel.manageActionFlow.value as ManageTypeState.Loading).verseManageType is InviteLinkAction.RegenerateInviteLink){
            return
        }

        // Only NO_PERMISSION does anything. Every other PermissionChangedType that passes the
        // checks above is ignored.
        if (event.permission == PermissionChangedType.NO_PERMISSION){
            val loginActivity = AppGlobals.appInfo.loginActivity
            val intent = Intent(activity, loginActivity)
            // CLEAR_TOP closes the activities above an instance of the login activity that is
            // already in the task, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }
}

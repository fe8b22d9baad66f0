/*
 * Handles permission-change events while SpaceMemberActivity is shown. Each event is logged, and
 * when it removes permission for the space named in the activity's intent, the login activity is
 * started with CLEAR_TOP.
 */
package com.obnevio.verse.space

import android.content.Intent
import com.obnevio.login.AppGlobals
import com.obnevio.verse.datalayer.model.event.PermissionChangedType
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

class SpaceMemberPermissionCollector(val activity: SpaceMemberActivity) : FlowCollector<WebSpaceOrNotePermissionChangedSyncReqEvent> {
    override suspend fun emit(value: WebSpaceOrNotePermissionChangedSyncReqEvent) {
        val event = value

        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "spacePermissionChangedFlow: ${event}", null)
        }
        // The guid comes only from the intent extra, and there is no loading-state check here.
        // Navigation needs both a matching guid and NO_PERMISSION. Any other event just returns.
        if (activity.intent.getStringExtra("bundle_key_space_guid") == event.spaceGuid
            && event.permission == PermissionChangedType.NO_PERMISSION) {
            val loginActivity = AppGlobals.appInfo.loginActivity
            val intent = Intent(activity, loginActivity)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }
}

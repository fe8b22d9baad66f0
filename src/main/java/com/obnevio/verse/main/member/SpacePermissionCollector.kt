/*
 * Handles permission-change events for NoteMemberActivity's screen. Each event is logged when
 * level 3 is loggable, and events for other spaces are ignored. A NO_PERMISSION event for this
 * activity's space sends the user to MainActivity, while other permission types do nothing.
 */
package com.obnevio.verse.main.member

import com.obnevio.verse.main.MainActivity
import android.content.Intent
import com.obnevio.verse.datalayer.model.event.PermissionChangedType
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class SpacePermissionCollector(private val activity: NoteMemberActivity) :
    FlowCollector<WebSpaceOrNotePermissionChangedSyncReqEvent> {

    override suspend fun emit(value: WebSpaceOrNotePermissionChangedSyncReqEvent) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "spacePermissionChangedFlow: ${value}", null)
        }

        if (activity.intent.getStringExtra("bundle_key_space_guid") == value.spaceGuid) {
            if (value.permission == PermissionChangedType.NO_PERMISSION) {
                // Permission to this space was revoked: leave this screen.
                activity.startActivity(
                    Intent(
                        activity,
                        MainActivity::class.java,
                    ).apply {
                        // With CLEAR_TOP, if MainActivity is already in the task, the activities
                        // above it, this one included, are closed instead of a new copy being
                        // stacked.
                        this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    },
                )
            }
        }
    }
}

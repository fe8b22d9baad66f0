/*
 * Turns a failure while loading the workspace into a final view state. A WorkspaceRemovedException
 * logs a warning and gives a load state with no message. Any other throwable is logged at ERROR,
 * with the throwable passed to the logger, and gives a load state whose message is built from it.
 * In both cases the returned state holds the DaoFailed command and a placeholder workspace built
 * from two empty strings.
 */
package com.evernote.ui.workspace.detail

import android.util.Log
import com.evernote.database.dao.WorkspaceDataObject
import io.reactivex.functions.Function
import logging.Logger

object LoadErrorMapper : Function<Throwable, WorkspaceViewState> {
    override fun apply(error: Throwable): WorkspaceViewState {
        val searchResult = when (error) {
            is WorkspaceDetailViewModel.WorkspaceRemovedException -> {
                val logger = Logger.INSTANCE
                if (logger.isLoggable(Log.WARN, null)) {
                    logger.log(
                        Log.WARN, null, null,
                        "Workspace was removed from the database, closing workspace detail screen"
                    )
                }
                // A removed workspace gets no error text, so the last argument stays null.
                WorkspaceViewState.LoadState(false, emptyList(), emptyList(), null)
            }
            else ->
                {
                    val logger = Logger.INSTANCE
                    if (logger.isLoggable(Log.ERROR, null)) {
                        logger.log(Log.ERROR, null, error, "Something bad happened, closing detail screen")
                    }
                    // If error.message is null, the string template yields "Error encountered
                    // null".
                    WorkspaceViewState.LoadState(
                        false, emptyList(), emptyList(),
                        "Error encountered ${error.message}"
                    )
                }
        }


        // Both error kinds give a placeholder workspace with a DaoFailed command, so the screen
        // can react and close.
        return WorkspaceViewState(
            workspaceDataObject = WorkspaceDataObject(WorkspaceDataObject.Workspace("", "")),
            loadState = searchResult,
            command = WorkspaceViewState.WorkspaceAction.DaoFailed(
                errorMessage = "Dao.getWorkspace() failed"
            ),
            skittleIsReady = false
        )
    }
}

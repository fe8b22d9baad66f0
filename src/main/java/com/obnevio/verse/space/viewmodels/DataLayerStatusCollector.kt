/*
 * Reacts to data-layer status updates: only when the status is READY and an account is present, it
 * reads the user's last space guid, turns it into a setup request (or null), asks the view model
 * to switch space, and publishes the outcome on currentSpaceState. Other statuses, and READY with
 * no account, change nothing.
 */
package com.obnevio.verse.space.viewmodels

import com.obnevio.login.AppGlobals
import com.obnevio.verse.datalayer.model.DataLayerStatus
import com.obnevio.verse.datalayer.model.req.SetupSpaceParameterAsyncReq
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import verse.model.SpaceSwitchResult

internal class DataLayerStatusCollector(private val viewModel: SpaceViewModel) : FlowCollector<DataLayerStatus> {
    override suspend fun emit(value: DataLayerStatus) {
        // 监听Data Layer的状态，取出当前的Account，然后去加载Space的信息
        if (value == DataLayerStatus.READY && AppGlobals.getAccountStateFlow().value != null) {
            // apply only logs and passes the guid through unchanged; a null guid skips the log.
            val currentSpaceGuid = AppGlobals.accountManager().account.user.getVerseSpaceLastGuid()?.apply {
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, "Current space info is not null, so setup the space info, spaceGuid:$this", null)
                }
            }
            // With no stored guid the request stays null, and switchVerseSpace is called with
            // null.
            val setupSpaceParameterAsyncReq = currentSpaceGuid?.let {
                SetupSpaceParameterAsyncReq.SetupSpaceReq(it, AppGlobals.accountManager().account.userId)
            }
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "Ready to load the space info, req:$setupSpaceParameterAsyncReq", null)
            }
            // Reset before the suspending switch so an earlier Success or Failure is not left
            // showing while it runs.
            viewModel.currentSpaceState.value = SpaceSwitchResult.Dismissed
            val (verseSpace, failureSpace) = viewModel.switchVerseSpace(setupSpaceParameterAsyncReq)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "Switch space result:$verseSpace", null)
            }
            // Only the space decides the result; a null space yields Failure carrying whatever
            // failure value was returned.
            if (verseSpace != null) {
                viewModel.currentSpaceState.value = SpaceSwitchResult.Success(verseSpace)
            } else {
                viewModel.currentSpaceState.value = SpaceSwitchResult.Failure(failureSpace)
            }
        }
    }
}

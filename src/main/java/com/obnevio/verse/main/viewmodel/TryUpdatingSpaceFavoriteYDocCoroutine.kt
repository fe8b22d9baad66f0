/*
 * Fetches the current user's favorite yDoc for a space through the view model's spaceRepository
 * and stores it on the account's user. A null response or a non-SUCCESS status only logs a
 * warning.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.login.AppGlobals
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import logging.Logger

internal class TryUpdatingSpaceFavoriteYDocCoroutine(
    private val viewModel: DirectoryTreeViewModel,
    private val spaceGuid: String
) {
    suspend operator fun invoke() {
        Logger.d("Try to fetch the space favorite yDoc")
        val userId = AppGlobals.accountManager.account.userId
        // A null response and a null result both fall through to the warning branch.
        val result = viewModel.spaceRepository.getFavoriteYDoc(spaceGuid, userId)?.result
        if (result != null && result.status == DataLayerResponseStatus.SUCCESS) {
            val yDoc = result.content.yDoc
            AppGlobals.accountManager.account.user
                .setVerseSpaceFavoriteYdoc(spaceGuid, yDoc)
        } else {
            Logger.w("Failed to fetch the space favorite yDoc")
        }
    }
}

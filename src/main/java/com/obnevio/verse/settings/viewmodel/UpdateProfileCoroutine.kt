/*
 * Applies a nickname change and/or an avatar URL to the current account, refreshes user and
 * premium info for its session, broadcasts a user-sync intent and then posts status 2 to the view
 * model. A null argument skips its part.
 */
package com.obnevio.verse.settings.viewmodel

import android.content.Intent
import com.evernote.client.AccountSyncHelper
import com.evernote.client.EvernoteService
import com.evernote.client.ProfileClient
import com.evernote.client.tracker.EvernoteTracker
import com.obnevio.login.AppGlobals
import share.ShareStrings

internal class UpdateProfileCoroutine(
    private val nickName: String?,
    private val imgUrl: String?,
    private val viewModel: AccountSettingViewModel
) {
    suspend operator fun invoke() {
        val account = AppGlobals.accountManager().account
        if (nickName != null) {
            ProfileClient(account).updateName(nickName)
            EvernoteTracker.trackEventWithValue(
                "account",
                "set_name",
                "set_name",
                0
            )
            // Set only after updateName returns, so if that call throws, the cached nickname stays
            // unchanged.
            account.user.setNickname(nickName)
        }

        AccountSyncHelper.refreshUserAndPremiumInfo2(
            EvernoteService.getSessionForAccount(
                account
            )
        )
        if (imgUrl != null) {
            account.user.setAvatarUrl(imgUrl)
        }

        // Tell the rest of the app that the user's profile changed
        ShareStrings.sendIntent(AppGlobals.appContext, Intent("com.obnevio.action.USER_SYNC"))
        viewModel.getStatusLiveData().postValue(2)
    }
}

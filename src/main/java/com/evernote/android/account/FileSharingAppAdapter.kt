package com.evernote.android.account

import com.evernote.client.AccountManager
import com.obnevio.login.AppGlobals

/** The account component: hands out the app's account manager. */
class FileSharingAppAdapter {
    fun accountManager(): AccountManager = AppGlobals.accountManager

    /** Gives the invite link screen what it uses: the disabler of its own component. */
    fun inject(activity: com.evernote.messaging.ClaimContactUriBrokerActivity) {
        activity.activityDisabler = com.evernote.messaging.ActivityDisabler(activity)
    }

    /** The signed-in account's credentials. */
    fun authenticator(): Authenticator = Authenticator

    object Authenticator {
        /** The active account's auth token, read when subscribed. */
        fun authToken(): io.reactivex.Single<String> =
            io.reactivex.Single.fromCallable { AppGlobals.accountManager.account.info().getAuthToken2() ?: "" }
    }
}

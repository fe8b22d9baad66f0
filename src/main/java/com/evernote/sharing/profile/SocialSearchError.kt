package com.evernote.sharing.profile

import app.modules.websocket.store.NotificationStore
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

/** The my-messages list's presenter: loads the notices kept on the device, newest first, into the list. */
class SocialSearchError(@JvmField val fragment: ProfileMyMessageListFragment) {

    fun loadMessages() {
        Single.fromCallable { NotificationStore.loadAll() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fragment.setMessages(it) }, { Logger.log(6, "loadMessages failed", it) })
    }
}

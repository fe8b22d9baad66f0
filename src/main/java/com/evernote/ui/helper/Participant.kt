package com.evernote.ui.helper

import app.login.BootstrapManager
import com.evernote.client.EvernoteSession

/** The sign-in state shared by the sign-in screens: the bootstrap answer and the SSO prompt flag. */
class Participant private constructor() {

    @Volatile
    private var shouldAskSso = false

    fun getBootstrapResult(): EvernoteSession.AccountInfo? = BootstrapManager.getInstance().bootstrapInfoWrapper

    fun setShouldAskSso(ask: Boolean) {
        shouldAskSso = ask
    }

    fun shouldAskSso(): Boolean = shouldAskSso

    companion object {
        private val INSTANCE = Participant()

        @JvmStatic
        fun getInstance(): Participant = INSTANCE
    }
}

package com.evernote.client

/** The links of an account to outside sign-in services. */
class AccountSession(private val account: Account) {

    val oAuth = OAuthLink()

    inner class OAuthLink {
        /** Forgets the WeChat link kept for the account, once the server has dropped it. */
        fun unbind() {
            account.settings.wechatNickname.remove()
        }
    }
}

package com.obnevio.library.http

import com.obnevio.login.AppGlobals
import shared.feature.home.account.AccountType

/** What the library's server is told about the signed-in account. */
object ServiceConfig {
    /** The account's kind, sent as the yxbj-account-type header. */
    @JvmStatic
    fun accountType(): Int = AccountType.getAccountType(AppGlobals.accountManager().account).ordinal
}

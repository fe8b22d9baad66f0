package com.obnevio.mindmap.util

import account2.AccountType
import androidx.annotation.StringRes
import com.obnevio.verse.R

/** Resources the mind map screens show for an account. */
object MindMapResources {

    /** The name of the account's level, as the profile screens show it. */
    @StringRes
    fun levelNameRes(type: AccountType?): Int = when (type) {
        AccountType.PLUS -> R.string.redesign_account_plus
        AccountType.PREMIUM -> R.string.redesign_account_premium
        AccountType.BUSINESS -> R.string.redesign_account_business
        AccountType.PRO -> R.string.redesign_account_pro
        else -> R.string.redesign_account_basic
    }
}

/*
 * Keeps account balances in memory per user id and tells listeners when one changes. fetchBalance
 * sends an authenticated wallet balance request. Its success callback parses the reply with the
 * shared Gson and passes the BalanceInfo to updateBalance, which caches it under the current
 * account's user id and notifies each non-null listener. Callers then read the total balance as a
 * float, or the non-iTunes balance as two-decimal text.
 */
package com.obnevio.utils

import callback.RequestCallback
import com.obnevio.login.AppGlobals
import com.obnevio.wallet.request.reply.GetBalanceReply
import com.obnevio.wallet.request.reply.model.BalanceInfo
import app.http.RequestManager
import java.text.DecimalFormat
import logging.Logger
import network.UserAgentInterceptor

object BalanceManager {
    private val gsonLazy = lazy { com.google.gson.Gson() }
    /**
     * Keyed by user id. Entries are replaced but never removed, so hasBalance stays true once a
     * user's balance has been cached.
     */
    private val balanceCache = HashMap<Int, BalanceInfo>()
    private val balanceListeners = ArrayList<BalanceListener?>()
    /**
     * Always two decimals, so 1234 cents becomes 12.34.
     */
    private val decimalFormat = DecimalFormat("0.00")

    val gson: com.google.gson.Gson
        get() = gsonLazy.value

    fun fetchBalance() {
        // Starts empty so that a failed token lookup still sends the request, just with an empty
        // auth-token header.
        var authToken = ""
        try {
            val accountManager = AppGlobals.accountManager
            val profile = accountManager.account.user
            authToken = profile.getAuthToken2() ?: ""
        } catch (e: Exception) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(
                    6,
                    "fetchAccountBalanceInfo get authToken error: ${e.message}",
                    null
                )
            }
        }

        val fetcher = RequestManager.getInstance().createFetcher()
        fetcher.addHeader("auth-token", authToken)
        fetcher.addHeader("User-Agent", UserAgentInterceptor.buildUserAgent())
        fetcher.url("${AppGlobals.accountManager.account.user.getBootstrapServiceUrl()}/third/wallet/balances/v1")

        fetcher.addParam("clientType", "3")
        fetcher.enqueue(object : RequestCallback {
            override fun onFailure(code: Int, msg: String) {
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, "fetchAccountBalanceInfo onFailure: $msg", null)
                }
            }

            override fun onSuccess(response: String) {
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, "fetchAccountBalanceInfo onSuccess", null)
                }

                // The reply is parsed on success; an empty reply or one without balanceInfo is
                // ignored and never reaches updateBalance.
                val getBalance = gson.fromJson(response, GetBalanceReply::class.java) ?: return
                val balance = getBalance.balanceInfo ?: return
                updateBalance(balance)
            }
        })
    }

    fun updateBalance(data: BalanceInfo) {
        // The entry is stored under whichever account is current when the callback runs, not when
        // the request was sent.
        balanceCache[AppGlobals.accountManager.account.userId] = data
        for (listener in balanceListeners) {
            if (listener == null) {
                continue
            }

            val balanceInfo = balanceCache[AppGlobals.accountManager.account.userId]
            if (balanceInfo != null) {
                val balance = balanceInfo.nonITunesBalanceInCents

                decimalFormat.format((balance * 1.0f / 100).toDouble())
            }
            val balanceUnit: String = data.balanceUnit

            listener.onBalanceChanged()
        }
    }

    fun getBalance(): Float {
        val balanceInfo = balanceCache[AppGlobals.accountManager.account.userId] ?: return 0.0f
        val balance = balanceInfo.totalBalanceInCents

        // Converts cents to units, so 2550 becomes 25.5. With no cached entry for the current user
        // the result is 0.
        return balance * 1.0f / 100
    }

    fun getFormattedBalance(userId: Int): String {
        // An unknown user shows placeholder dashes rather than zero.
        val balance = balanceCache[userId] ?: return "- - - -"
        val b = balance.nonITunesBalanceInCents

        return decimalFormat.format((b * 1.0f / 100).toDouble())
    }

    fun hasBalance(userId: Int): Boolean {
        return balanceCache[userId] != null
    }

    interface BalanceListener {
        fun onBalanceChanged()
    }
}

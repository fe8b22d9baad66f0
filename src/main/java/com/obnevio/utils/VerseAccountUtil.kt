/*
 * Refreshes the signed-in user's public profile. When an account is logged in, fetchUserInfo posts
 * that account's user id, with its auth token, to the profile endpoint under the account's service
 * URL. On success it parses the reply on an IO coroutine and copies the first profile's nickname
 * and avatar into the account info. Nothing is sent when no one is logged in, and failures are
 * only logged.
 */
package com.obnevio.utils

import logging.Logger as AppLog
import lib.common.http.callback.ResponseCallback
import com.obnevio.login.AppGlobals
import app.http.RequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object VerseAccountUtil {

    /**
     * Gson is built on first use and then shared by every later parse.
     */
    private val gsonLazy = lazy { com.google.gson.Gson() }

    val gson get() = gsonLazy.value

    fun fetchUserInfo() {
        if (AppGlobals.accountManager().isLoggedIn()) {
            val account = AppGlobals.accountManager().account
            val authToken = account.info().authToken
            // The body has the form {"userIds":[<id>]}, a one-element list.
            val post = JSONObject().apply {
                put("userIds", JSONArray().put(account.info().getUserId()))
            }
            if (AppLog.isLoggable(4, null)) {
                AppLog.log(4, "fetchUserInfo  account.info().serviceUrl = ${account.info().serviceUrl}", null)
            }
            RequestManager.getInstance().post().apply {
                addHeader("auth", authToken)
                body(post.toString())
                url(account.info().serviceUrl + "/third/profile/public/restful/public-user-profiles")
            }.execute(object : ResponseCallback {
                override fun onFailure(i: Int, error: String) {
                    if (AppLog.isLoggable(4, null)) {
                        AppLog.log(4, "##### AwarenessChangeEvent pullPortraitsFromServer onFailure statusCode = $i, error = $error", null)
                    }
                }

                override fun onSuccess(response: String) {
                    // Parsing and the account updates run on Dispatchers.IO, off the thread that
                    // delivered the callback.
                    GlobalScope.launch(Dispatchers.IO) {
                        val dataResponse = gson.fromJson(response, Response::class.java)
                        if (AppLog.isLoggable(4, null)) {
                            AppLog.log(4, "fetchUserInfo  dataResponse = $dataResponse ====  response = $response", null)
                        }
                        // A null parse result or an empty data list leaves the account unchanged.
                        val userProfile = dataResponse?.data?.firstOrNull()
                        if (userProfile != null) {
                            if (AppLog.isLoggable(4, null)) {
                                AppLog.log(4, "##### AwarenessChangeEvent pullPortraitsFromServer userProfile", null)
                            }
                            if (AppLog.isLoggable(4, null)) {
                                AppLog.log(4, "##### AwarenessChangeEvent pullPortraitsFromServer ======== ${userProfile.avatarUrl}", null)
                            }
                            // A null nickname keeps the stored one, while the avatar URL is
                            // written even when it is null.
                            userProfile.nickname?.let {
                                account.info().setNickname(it)
                            }
                            account.info().setAvatarUrl(userProfile.avatarUrl)
                        }
                    }
                }
            })
        }
    }
}

package com.obnevio.discoveryinxiang.api

import app.http.RequestManager
import callback.RequestCallback
import com.evernote.util.ToastUtils
import com.google.gson.Gson
import com.obnevio.discoveryinxiang.model.EverHubGetFollowStatusResponse
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import lib.common.http.callback.ResponseCallback
import requests.Fetcher

/**
 * Following other users of the discovery pages, on the discovery service's blog-user endpoints:
 * follow, unfollow, and the follow relation with one user.
 */
object EverHubFollowApi {
    private const val BLOG_USER = "/third/discovery/client/restful/public/blog-user/"

    private fun request(path: String): Fetcher {
        val account = AppGlobals.accountManager.account
        return RequestManager.getInstance().createFetcher()
            .url(account.user.serviceUrl + BLOG_USER + path)
            .addHeader("auth", account.authToken)
    }

    /**
     * Unfollows the user when [isFollowed], else follows; [onDone] runs once the server answered,
     * whatever the answer, and a failure shows a toast when [showToast].
     */
    fun updateFollowStatus(encryptedUserId: String, isFollowed: Boolean, showToast: Boolean, onDone: () -> Unit) {
        FollowRepository.changeFollowState(encryptedUserId, isFollowed, showToast) { onDone() }
    }

    object FollowRepository {
        /** The follow relation with the user, or null when it could not be read. */
        fun getFollowStatus(encryptedUserId: String, callback: (EverHubGetFollowStatusResponse?) -> Unit) {
            request("follow-status")
                .addParam("encryptedUserId", encryptedUserId)
                .enqueue(object : RequestCallback {
                    override fun onSuccess(response: String) {
                        callback(runCatching { Gson().fromJson(response, EverHubGetFollowStatusResponse::class.java) }.getOrNull())
                    }

                    override fun onFailure(code: Int, msg: String) {
                        callback(null)
                    }
                })
        }

        /** Unfollows the user when [isFollowing], else follows; [onDone] gets whether the server accepted. */
        fun changeFollowState(encryptedUserId: String, isFollowing: Boolean, showToast: Boolean, onDone: (Boolean) -> Unit) {
            request(if (isFollowing) "unfollow" else "follow")
                .addParam("encryptedUserId", encryptedUserId)
                .body("{}")
                .execute(object : ResponseCallback {
                    override fun onSuccess(code: Int, body: String?) {
                        onDone(true)
                    }

                    override fun onFailure(code: Int, body: String?) {
                        if (showToast) {
                            ToastUtils.show(R.string.net_error)
                        }
                        onDone(false)
                    }
                })
        }
    }
}

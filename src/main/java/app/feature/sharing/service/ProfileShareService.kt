/*
 * Wraps the note-sharing REST actions of the signed-in account's service host. Each public method
 * names an action and its fields and hands them to call. call joins serviceUrl, PATH and the
 * action into the URL and sends the fields as JSON with the account's auth token through
 * RequestManager. It posts a bean of the requested reply type on RxBus on both the success and
 * failure paths, so subscribers tell outcomes apart by httpCode. fetchMemberships is the one
 * blocking path: it makes the request itself and returns the memberships directly.
 */
package app.feature.sharing.service

import app.http.RequestManager
import com.google.gson.Gson
import com.obnevio.login.AppGlobals
import com.obnevio.profile.bean.FetchContactedUserList
import com.obnevio.profile.bean.FetchSharedPublicLinkPrivilege
import com.obnevio.profile.bean.FetchValidSharedPrivilegeList
import com.obnevio.profile.bean.GetPublicLink
import com.obnevio.profile.bean.ProfileBaseBean
import com.obnevio.profile.bean.SaveSharedPrivilege
import com.obnevio.profile.bean.SendNotification
import com.obnevio.rxbus.RxBus
import lib.common.http.callback.ResponseCallback
import network.HttpClientProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The note sharing service of the account's host. Each call posts the JSON of its fields and
 * delivers the reply bean, with its HTTP code, on the RxBus.
 */
class ProfileShareService {

    /** Who the note is shared with. */
    fun fetchSharedPrivileges(noteGuid: String?, shardId: String?) =
        call("fetch-valid-shared-privilege-list", FetchValidSharedPrivilegeList::class.java,
            "noteGuid" to noteGuid, "shardId" to shardId)

    /**
     * The reply arrives on RxBus as a GetPublicLink bean; nothing is returned here.
     */
    fun requestPublicLink(noteGuid: String?, shardId: String?, title: String?, type: String, channel: String,
                          userId: String, senderName: String) =
        call("get-public-link", GetPublicLink::class.java, "noteGuid" to noteGuid, "shardId" to shardId,
            "title" to title, "type" to type, "channel" to channel, "userId" to userId, "senderName" to senderName)

    /**
     * requestId identifies the earlier request whose link is to be sent; the reply comes as a
     * SendNotification bean.
     */
    fun sendNoteLink(requestId: String, senderName: String) =
        call("send-notification", SendNotification::class.java, "requestId" to requestId, "senderName" to senderName)

    /** A page of [pageSize] of the users the account has shared with, from [offset]. */
    fun fetchContactedUsers(offset: String, pageSize: String) =
        call("fetch-contacted-user-list", FetchContactedUserList::class.java, "offset" to offset, "pageSize" to pageSize)

    /** The note's public link privilege. */
    fun publishNote(noteGuid: String?, shardId: String?, title: String?) =
        call("fetch-shared-public-link-privilege", FetchSharedPublicLinkPrivilege::class.java,
            "noteGuid" to noteGuid, "shardId" to shardId, "title" to title)

    /**
     * recipients is passed through as one string field; the reply arrives as a SaveSharedPrivilege
     * bean.
     */
    fun shareWithRecipients(noteGuid: String?, userId: String, shardId: String?, title: String?, recipients: String) =
        call("save-shared-privilege", SaveSharedPrivilege::class.java, "noteGuid" to noteGuid, "userId" to userId,
            "shardId" to shardId, "title" to title, "recipients" to recipients)

    companion object {
        // getInstance returns null until setInstance has been called.
        private var instance: ProfileShareService? = null

        @JvmStatic
        fun getInstance(): ProfileShareService? = instance

        @JvmStatic
        fun setInstance(service: ProfileShareService) {
            instance = service
        }

        /** Who the note is shared with, asked on the calling thread; empty when the service gives no answer. */
        @JvmStatic
        fun fetchMemberships(noteGuid: String?, shardId: String?): List<FetchValidSharedPrivilegeList.DataBean.MembershipsBean> {
            val account = AppGlobals.accountManager.account
            // JSONObject.put with a null value leaves the key out, so a null shardId is simply
            // absent from the body.
            val body = JSONObject().put("noteGuid", noteGuid).put("shardId", shardId).toString()
            val request = Request.Builder()
                .url(account.info().serviceUrl + PATH + "fetch-valid-shared-privilege-list")
                .header("auth", account.authToken)
                .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
            // execute blocks the calling thread, and its IOException on a network failure reaches
            // the caller. use closes the response after the body is read.
            return HttpClientProvider.getDefaultClient().newCall(request).execute().use { response ->
                val text = response.body?.string()
                // The HTTP status is not checked. An empty or unparseable body, or a reply without
                // data, gives an empty list.
                runCatching { Gson().fromJson(text, FetchValidSharedPrivilegeList::class.java) }.getOrNull()
                    ?.data?.memberships.orEmpty()
            }
        }

        // For example, the action "get-public-link" is posted to serviceUrl followed by
        // "/third/profile/restful/note-sharing/get-public-link".
        private const val PATH = "/third/profile/restful/note-sharing/"

        /** Posts the fields to the sharing action [action] and puts the reply of type [reply] on the bus. */
        @JvmStatic
        fun <T : ProfileBaseBean> call(action: String, reply: Class<T>, vararg fields: Pair<String, Any?>) {
            val account = AppGlobals.accountManager.account
            val body = JSONObject()
            // Null field values are dropped from the JSON, as in fetchMemberships.
            fields.forEach { (name, value) -> body.put(name, value) }
            RequestManager.getInstance().post()
                .url(account.info().serviceUrl + PATH + action)
                .addHeader("auth", account.authToken)
                .body(body.toString())
                .execute(object : ResponseCallback {
                    override fun onSuccess(code: Int, body: String) {
                        // Gson returns null for an empty body, and parse errors are caught. Either
                        // way a default bean is built with reflection, so reply needs a public
                        // no-argument constructor.
                        val bean = runCatching { Gson().fromJson(body, reply) }.getOrNull() ?: reply.newInstance()
                        bean.httpCode = code
                        RxBus.getInstance().post(bean)
                    }

                    override fun onFailure(code: Int, body: String) {
                        // The failure body is ignored; subscribers get an empty bean carrying only
                        // the status code.
                        RxBus.getInstance().post(reply.newInstance().also { it.httpCode = code })
                    }
                })
        }
    }
}

package app.feature.sharing.service

import app.http.RequestManager
import com.google.gson.Gson
import com.obnevio.login.AppGlobals
import com.obnevio.profile.bean.FetchSharedPublicLinkPrivilege
import com.obnevio.profile.bean.FetchValidSharedPrivilegeList
import com.obnevio.profile.bean.GetPublicLink
import com.obnevio.profile.bean.ProfileBaseBean
import com.obnevio.profile.bean.SaveSharedPrivilege
import com.obnevio.profile.bean.SendNotification
import com.obnevio.rxbus.RxBus
import lib.common.http.callback.ResponseCallback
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

    fun requestPublicLink(noteGuid: String?, shardId: String?, title: String?, type: String, channel: String,
                          userId: String, senderName: String) =
        call("get-public-link", GetPublicLink::class.java, "noteGuid" to noteGuid, "shardId" to shardId,
            "title" to title, "type" to type, "channel" to channel, "userId" to userId, "senderName" to senderName)

    fun sendNoteLink(requestId: String, senderName: String) =
        call("send-notification", SendNotification::class.java, "requestId" to requestId, "senderName" to senderName)

    /** The note's public link privilege. */
    fun publishNote(noteGuid: String?, shardId: String?, title: String?) =
        call("fetch-shared-public-link-privilege", FetchSharedPublicLinkPrivilege::class.java,
            "noteGuid" to noteGuid, "shardId" to shardId, "title" to title)

    fun shareWithRecipients(noteGuid: String?, userId: String, shardId: String?, title: String?, recipients: String) =
        call("save-shared-privilege", SaveSharedPrivilege::class.java, "noteGuid" to noteGuid, "userId" to userId,
            "shardId" to shardId, "title" to title, "recipients" to recipients)

    companion object {
        private var instance: ProfileShareService? = null

        @JvmStatic
        fun getInstance(): ProfileShareService? = instance

        @JvmStatic
        fun setInstance(service: ProfileShareService) {
            instance = service
        }

        /** Posts the fields to the sharing action [action] and puts the reply of type [reply] on the bus. */
        @JvmStatic
        fun <T : ProfileBaseBean> call(action: String, reply: Class<T>, vararg fields: Pair<String, Any?>) {
            val account = AppGlobals.accountManager.account
            val body = JSONObject()
            fields.forEach { (name, value) -> body.put(name, value) }
            RequestManager.getInstance().post()
                .url(account.info().serviceUrl + "/third/profile/restful/note-sharing/" + action)
                .addHeader("auth", account.authToken)
                .body(body.toString())
                .execute(object : ResponseCallback {
                    override fun onSuccess(code: Int, body: String) {
                        val bean = runCatching { Gson().fromJson(body, reply) }.getOrNull() ?: reply.newInstance()
                        bean.httpCode = code
                        RxBus.getInstance().post(bean)
                    }

                    override fun onFailure(code: Int, body: String) {
                        RxBus.getInstance().post(reply.newInstance().also { it.httpCode = code })
                    }
                })
        }
    }
}

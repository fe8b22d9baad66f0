package ext.social.share.request

import app.feature.sharing.service.ProfileShareService
import com.obnevio.profile.bean.FetchSharedPublicLinkPrivilege
import com.obnevio.profile.bean.JoinSharedNote
import com.obnevio.profile.bean.SendNotification

/**
 * The requests of joining a note shared by link, on the note sharing service; like the other
 * sharing calls, each reply bean arrives on the RxBus.
 */
class ShareJoinHelper {

    /** Asks what the link allows the user: the reply is a [FetchSharedPublicLinkPrivilege]. */
    fun requestJoin(shareId: String, shareKey: String, source: String?) {
        ProfileShareService.call("fetch-shared-public-link-privilege", FetchSharedPublicLinkPrivilege::class.java,
            "noteGuid" to shareId, "shareKey" to shareKey, "source" to source)
    }

    /** Joins the note the link allows to open: the reply is a [JoinSharedNote]. */
    fun requestSharedNoteAccess(guid: String, source: String?) {
        ProfileShareService.call("join-shared-note", JoinSharedNote::class.java, "noteGuid" to guid, "source" to source)
    }

    /** Asks the note's owner for access: the reply is a [SendNotification]. */
    fun requestApplyPermission(guid: String, channel: String?, senderName: String?) {
        ProfileShareService.call("send-notification", SendNotification::class.java,
            "noteGuid" to guid, "channel" to channel, "senderName" to senderName)
    }

    companion object {
        @Volatile
        private var instance: ShareJoinHelper? = null

        @JvmStatic
        fun getInstance(): ShareJoinHelper? = instance

        @JvmStatic
        fun setInstance(helper: ShareJoinHelper) {
            instance = helper
        }
    }
}

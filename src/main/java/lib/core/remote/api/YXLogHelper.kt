package lib.core.remote.api

import app.feature.sharing.service.ProfileShareService
import com.obnevio.profile.bean.QuitSharing
import com.obnevio.profile.bean.UpdatePublicLinkPrivilege

/** The calls that change how a shared note is shared; replies come on the RxBus. */
class YXLogHelper {

    /** Moves the note's public link from one privilege to another, with the edit privilege. */
    fun updatePublicLinkPrivilege(noteGuid: String?, fromPrivilege: String, toPrivilege: String, editPrivilege: String) =
        ProfileShareService.call("update-public-link-privilege", UpdatePublicLinkPrivilege::class.java,
            "noteGuid" to noteGuid, "fromPrivilege" to fromPrivilege, "toPrivilege" to toPrivilege,
            "editPrivilege" to editPrivilege)

    /** Leaves the note shared with the user. */
    fun quitSharing(noteGuid: String?, shardId: String?) =
        ProfileShareService.call("quit-sharing", QuitSharing::class.java, "noteGuid" to noteGuid, "shardId" to shardId)

    companion object {
        private var instance: YXLogHelper? = null

        @JvmStatic
        fun getInstance(): YXLogHelper? = instance

        @JvmStatic
        fun setInstance(helper: YXLogHelper) {
            instance = helper
        }
    }
}

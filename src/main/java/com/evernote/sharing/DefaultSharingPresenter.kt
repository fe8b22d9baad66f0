/*
 * Shares an item through named calls to the profile share service, each one keyed on the item's
 * guid sent as noteGuid. loadData fetches the valid privilege list, setTargetPrivilege saves one
 * recipient's level, submitShare saves with the typed message, and stopSharing ends the share.
 * Sharing is enabled only when a guid was given, and isShareable also requires that the item is
 * not linked. The message and the title are kept in fields between calls: setMessage feeds the
 * next submitShare, and stopSharing stores the title that getShareTitle returns.
 */
package com.evernote.sharing

import app.feature.sharing.service.ProfileShareService
import com.evernote.android.plurals.PluralFormatter
import com.evernote.client.Account
import com.evernote.client.AccountInfo
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.ShareUtils
import com.obnevio.profile.bean.FetchValidSharedPrivilegeList
import com.obnevio.verse.R

/**
 * Shares one note or notebook with people through the note sharing service: the people it is
 * shared with are its targets, and stopping sharing removes them all.
 */
class DefaultSharingPresenter(
    logger: Logger2,
    private val shareUtils: ShareUtils,
    private val displayUtils: DisplayUtils,
    private val plurals: PluralFormatter,
    private val accountInfo: AccountInfo,
    account: Account,
    private val attachmentGuid: String?,
    private val notebookGuid: String?,
    linkedNotebookGuid: String?,
    private val isLinked: Boolean,
    isBusiness: Boolean
) : NewSharingPresenter(logger, attachmentGuid, linkedNotebookGuid, account, isBusiness, false) {

    /**
     * Set through setMessage and sent with the next submitShare; it stays null until then.
     */
    private var message: String? = null
    private var shareTitle: String? = null

    override fun loadData() {
        ProfileShareService.call("fetch-valid-shared-privilege-list", FetchValidSharedPrivilegeList::class.java,
            "noteGuid" to attachmentGuid, "shardId" to accountInfo.getShardId())
    }

    /**
     * A null guid and an empty guid both disable sharing, because every service call here is keyed
     * on it.
     */
    override fun isSharingEnabled(): Boolean = !attachmentGuid.isNullOrEmpty()

    override fun isShareable(): Boolean = isSharingEnabled() && !isLinked

    override fun getTargets(): List<SharingItem<*>> = emptyList()

    override fun submitShare() {
        ProfileShareService.call("save-shared-privilege", com.obnevio.profile.bean.SaveSharedPrivilege::class.java,
            "noteGuid" to attachmentGuid, "message" to message)
    }

    override fun getShareTitle(): String = shareTitle.orEmpty()

    override fun isNoteShared(): Boolean = false

    override fun getNoteGuid(): String? = attachmentGuid

    override fun getNotebookGuid(): String? = notebookGuid

    /** Gives the target (its id is the user's) the privilege, in [privilegeFromInt]'s numbers; UNSHARE ends its share. */
    override fun setTargetPrivilege(target: SharingItem<*>, privilegeLevel: PrivilegeLevel) {
        // The when covers every level, so adding a level to the enum needs a branch here. For
        // example, READ_NOTE becomes 2 and is sent as {"recipientList":[{"userId":<target
        // id>,"privilege":2}]}.
        val privilege = when (privilegeLevel) {
            PrivilegeLevel.MODIFY_NOTE -> 1
            PrivilegeLevel.READ_NOTE -> 2
            PrivilegeLevel.UNSHARE -> 3
            PrivilegeLevel.FULL_ACCESS -> 0
        }
        // The list holds only this target and is passed to the call as a JSON string.
        val recipients = org.json.JSONObject().put("recipientList", org.json.JSONArray()
            .put(org.json.JSONObject().put("userId", target.id).put("privilege", privilege)))
        ProfileShareService.call("save-shared-privilege", com.obnevio.profile.bean.SaveSharedPrivilege::class.java,
            "noteGuid" to attachmentGuid, "shardId" to accountInfo.getShardId(), "recipients" to recipients.toString())
    }

    override fun canRemoveTarget(target: SharingItem<*>): Boolean = true

    override fun getPermissions(target: SharingItem<*>?): Permissions = Permissions.defaultPermissions()

    override fun setMessage(message: String?) {
        this.message = message
    }

    override fun countTargets(targets: List<SharingItem<*>>): Int = targets.size

    override fun isTargetVisible(target: SharingItem<*>): Boolean = true

    /** Stops sharing the item titled [title] with everyone; the view hears it as a toast. */
    override fun stopSharing(title: String?) {
        // The title is kept before the call so that getShareTitle returns it afterwards.
        shareTitle = title
        // The toast follows the call, and it shows only when the attached view is a SharingView.
        ProfileShareService.call("stop-sharing", com.obnevio.profile.bean.QuitSharing::class.java,
            "noteGuid" to attachmentGuid, "shardId" to accountInfo.getShardId())
        (view as? SharingView)?.showToast(R.string.profile_stop_share)
    }
}

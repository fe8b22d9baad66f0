/*
 * Works out whether a note is shared with more than one member and drives sharing actions through
 * a single shared ProfileShareService. resolveSpace registers this presenter on RxBus and queries
 * the note's member count. A non-negative count is reported at once; otherwise it asks the service
 * for shared privileges, and fetchValidSharedPrivilegeList reports that answer and unregisters.
 * shareNote records the chosen channel, which shareLink then reads to build the share URL and hand
 * a ShareInfo to ShareManager, so shareNote must run before shareLink.
 */
package com.evernote.sharing.profile

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import androidx.annotation.Keep
import com.evernote.Evernote
import com.evernote.client.Account
import com.evernote.client.MessageSyncService
import com.evernote.api.type.ContactType
import com.evernote.thrift.messages.AttachmentType
import com.evernote.config.AppPreferenceStore
import com.evernote.publicinterface.content.ContentClass
import com.evernote.share.channel.ShareChannel
import com.evernote.share.model.ShareInfo
import com.evernote.ui.helper.DisplayUtils
import com.obnevio.login.AppGlobals
import com.obnevio.profile.bean.FetchValidSharedPrivilegeList
import com.obnevio.profile.bean.GetPublicLink
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import base.core.request.callback.ResultCallback
import ext.cospace.data.helper.CoSpaceNoteHelper
import app.feature.sharing.service.ProfileShareService
import lib.common.social.share.ShareManager
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream

class ProfileSharingPresenter(
        private val view: ProfileSharingView?,
        private val account: Account,
        private val noteGuid: String,
        private val noteTitle: String
) {

    /**
     * Built once at construction; the other methods take guid, shardId, title and userId from this
     * spec.
     */
    val note: MessageSyncService.NoteSpec = buildNote(account, noteGuid, noteTitle)

    /**
     * Set by resolveSpace and answered either in its success path or later by
     * fetchValidSharedPrivilegeList.
     */
    private var shareCallback: ResultCallback? = null
    private var isShared = false
    /**
     * Written only when resolveSpace gets a non-negative member count.
     */
    private var memberCount = 0

    // Lazily creates the shared service instance on first use.
    private fun shareService(): ProfileShareService {
        if (ProfileShareService.getInstance() == null) {
            synchronized(ProfileShareService::class.java) {
                ProfileShareService.setInstance(ProfileShareService())
            }
        }
        return ProfileShareService.getInstance()!!
    }

    /**
     * Gives the channel value passed to requestPublicLink and appended to the share URL; any
     * channel not listed takes the else value.
     */
    private fun channelName(channel: ShareChannel): String {
        return when (channel) {
            ShareChannel.WECHAT -> "wechat"
            ShareChannel.QQ -> "qq"
            ShareChannel.QZONE -> "qzone"
            ShareChannel.WEIBO -> "weibo"
            ShareChannel.CopyLink -> "copylink"
            ShareChannel.Email -> "email"
            ShareChannel.SMS -> "sms"
            else -> "wechat1"
        }
    }

    /**
     * Guid, title and type are set first, then the account's note lookup is given the spec and
     * guid to fill in.
     */
    private fun buildNote(account: Account, noteGuid: String, noteTitle: String): MessageSyncService.NoteSpec {
        val note = MessageSyncService.NoteSpec()
        note.guid = noteGuid
        note.title = noteTitle
        note.type = AttachmentType.NOTE
        account.noteLookup().fillNoteSpec(note, noteGuid)
        return note
    }

    fun isOwner(): Boolean = (account.userId == note.userId)

    /**
     * Reports Pair(isShared, several members) through callback.onResult, for example count 3 gives
     * (true, true) and count 1 gives (true, false). Registering before the query lets the bus
     * event from the fallback reach this presenter. With an empty guid nothing is queried and the
     * callback is not called.
     */
    fun resolveSpace(callback: ResultCallback) {
        val noteGuid = this.note.guid
        this.shareCallback = callback
        RxBus.getInstance().register(this)
        if (!TextUtils.isEmpty(noteGuid)) {
            CoSpaceNoteHelper().queryMemberCount(noteGuid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem(-1)
                    .subscribe({ memberCount: Int ->
                        if (memberCount < 0) {
                            // A query error becomes -1 through onErrorReturnItem, so failures and
                            // negative counts both take this fallback, whose answer comes on the
                            // bus.
                            shareService().fetchSharedPrivileges(noteGuid, buildNote(account, noteGuid, this.noteTitle).shardId)
                            this.isShared = false
                        } else {
                            this.isShared = true
                            this.memberCount = memberCount
                            callback.onResult(Pair(isShared, memberCount > 1))
                            // No bus event is expected on this path, so the subscription ends
                            // here.
                            RxBus.getInstance().unregister(this)
                        }
                    }
                            , {
                        // Same fallback as a negative count.
                        shareService().fetchSharedPrivileges(noteGuid, buildNote(account, noteGuid, this.noteTitle).shardId)
                        this.isShared = false
                    })
        }
    }

    /** Whether the note is shared and with more than one member, given to the callback's onSuccess. */
    fun loadSharingState(callback: ResultCallback) {
        resolveSpace(object : ResultCallback {
            // The Pair arrives as one vararg element and is spread unchanged into onSuccess.
            override fun onResult(vararg data: Any?) {
                callback.onSuccess(*data)
            }
        })
    }

    /**
     * A null channel sends an empty channel value and leaves the recorded channel as it was.
     */
    fun shareNote(channel: ShareChannel?, userId: String, senderName: String) {
        val channelValue = if (channel != null) {
            channelName(channel).also {
                shareChannel = channel
            }
        } else {
            ""
        }
        shareService().requestPublicLink(note.guid, note.shardId, note.title, "0", channelValue, userId, senderName)
    }

    @RxBusSubscribe
    @Keep
    fun fetchValidSharedPrivilegeList(event: FetchValidSharedPrivilegeList) {
        // Only code 200 reads memberships; the first value is always false here, for example three
        // memberships give (false, true).
        if (event.code == 200) {
            val source = event.data!!.memberships!!
            shareCallback?.onResult(Pair(false, source.size > 1))
        } else {
            shareCallback?.onResult(Pair(false, false))
        }
        // Unregistering stops later events from reaching a callback that has already been
        // answered.
        RxBus.getInstance().unregister(this)
    }

    fun sendNoteLink(requestId: String, senderName: String) {
        shareService().sendNoteLink(requestId, senderName)
    }

    /** A page of [pageSize] of the users the account has shared with, from [offset]; the answer comes on the RxBus. */
    fun fetchContactedUsers(offset: String, pageSize: String) {
        shareService().fetchContactedUsers(offset, pageSize)
    }

    /** Copies the link, the first of [results], to the clipboard; false when there is none to copy. */
    fun copyLink(results: Array<Any?>): Boolean {
        // A null or empty first element gives false without touching the clipboard.
        val link = results.firstOrNull()?.toString()
        if (link.isNullOrEmpty()) {
            return false
        }
        return DisplayUtils.copyToClipboard(Evernote.getAppContext(), link)
    }

    fun publishNote() {
        shareService().publishNote(note.guid, note.shardId, note.title)
    }

    fun stopSharing() {
        // Its answer reaches fetchValidSharedPrivilegeList only while this presenter is registered
        // on the bus.
        shareService().fetchSharedPrivileges(note.guid, note.shardId)
    }

    fun isCurrentUser(userId: Int): Boolean = userId == account.userId

    // share to specific people
    fun shareWithRecipients(account: Account, noteGuid: String, noteTitle: String, recipients: List<ProfileStartSharingFragment.SelectedRecipient>) {
        // Uses the given account, guid and title, not this presenter's note.
        val note = buildNote(account, noteGuid, noteTitle)
        val recipientObject = JSONObject()
        try {
            val recipientList = JSONArray()
            for (selectedRecipient in recipients) {
                val recipient = JSONObject()
                // The user id is sent only when it is not zero.
                if (selectedRecipient.recipient.mUserId != 0) {
                    recipient.put("userId", selectedRecipient.recipient.mUserId)
                }
                // SMS contacts send their contact id as a phone number; every other type sends it
                // as an email.
                if (selectedRecipient.recipient.mContactType.equals(ContactType.SMS)) {
                    recipient.put("phone", selectedRecipient.recipient.mContactId)
                } else {
                    recipient.put("email", selectedRecipient.recipient.mContactId)
                }
                recipient.put("privilege", selectedRecipient.privilege)
                recipientList.put(recipient)
            }
            recipientObject.put("recipientList", recipientList)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // String concatenation turns the owner's numeric user id into a string.
        shareService().shareWithRecipients(note.guid, "" + note.userId, note.shardId, note.title, recipientObject.toString())
    }


    /**
     * Set by shareNote and read by shareLink and isCopyLinkChannel.
     */
    private var shareChannel: ShareChannel? = null

    /**
     * An explicit channel wins; null falls back to the recorded one.
     */
    fun isCopyLinkChannel(channel: ShareChannel?): Boolean = (channel ?: shareChannel) == ShareChannel.CopyLink

    fun shareLink(link: GetPublicLink, noteTitle: String) {
        // Nothing is shared until shareNote has recorded a channel.
        val shareChannel = this.shareChannel ?: return
        // For WECHAT, shard s1 and current user 42 this gives publicLink plus
        // "&channel=wechat&shardId=s1&ownerId=42".
        val url = "${link.publicLink}&channel=${channelName(shareChannel)}&shardId=${note.shardId}&ownerId=${AppGlobals.accountManager().currentAccount.userId}"
        val info = ShareInfo(link.title, link.content, url, null, link.owner)
        // The preference counts as on when it has not been stored.
        val isCopyLinkSwitchOpenJusttStClick = AppPreferenceStore.getInstance().getBoolean("rte_wxprogram_share_enabled", java.lang.Boolean.TRUE)
        // A null contentClass counts as not a mini program.
        val isMiniApp = link.contentClass?.contains(ContentClass.MINI_PROGRAM.value()!!) == true
        // Only a WECHAT share with the preference on and mini-program content is sent as a mini
        // app, with the plain public link as target.
        if (shareChannel == ShareChannel.WECHAT && isCopyLinkSwitchOpenJusttStClick && isMiniApp) {
            info.wxMiniAppId = link.ma
            info.wxMiniAppType = 0
            info.wxMiniAppPath = link.wechatMiniLink
            info.title = noteTitle
            info.summary = link.content
            info.targetUrl = link.publicLink
            info.enableDisplayMiniAppOnWxMsg()

            // The bundled icon is compressed to PNG at quality 100 and sent as the thumbnail
            // bytes.
            val wechatMiniAppDrawable = view!!.hostActivity().resources.getDrawable(R.drawable.weixin_mini_app) as BitmapDrawable
            val bmp = wechatMiniAppDrawable.bitmap
            val output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
            info.thumbData = output.toByteArray()

            ShareManager.getInstance().share(view!!.hostActivity(), shareChannel, info)
            view?.hideProgress()

        } else {
            // Progress is hidden on this path as on the mini-program path.
            ShareManager.getInstance().share(view!!.hostActivity(), shareChannel, info)
            view?.hideProgress()
        }
    }

    companion object {
        @JvmStatic
        fun isValidPrivilege(noteGuid: String, account: Account): Boolean {
            // Blocks the calling thread until the privilege query answers; the first component of
            // the returned Pair is the privilege, and only 0 to 3 count as valid.
            val privilege = (CoSpaceNoteHelper().queryPrivilege(noteGuid, account.userId.toString()).blockingGet() as Pair<*, *>).component1() as Int
            return when (privilege) {
                0, 1, 2, 3 -> true
                else -> false
            }
        }
    }
}

package com.evernote.ui.cooperation.common

import base.core.request.callback.ResultCallback
import base.core.request.error.model.RequestError
import com.evernote.client.Account
import com.evernote.error.ErrorReporter
import com.evernote.sharing.profile.ProfileStartSharingFragment
import ext.cospace.data.helper.CoSpaceHelper
import ext.cospace.data.helper.CoSpaceNoteHelper
import ext.cospace.data.manager.CoSpaceConfigManager
import ext.cospace.data.manager.CoSpaceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Adds members to a space and finds the space of a note; results arrive on the main thread.
 */
class CooperationSpaceMemberPresenter(private val view: CooperationSpaceMemberView) {

    /** Looks up the space holding the note; the callback gets its id. */
    fun fetchSpaceId(noteGuid: String?, callback: ResultCallback) {
        CoSpaceNoteHelper().getSpaceId(noteGuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) }, { callback.onFailure(it as? RequestError ?: RequestError(ErrorReporter.NETWORK_FAILURE, it.message)) })
    }

    /** Adds the recipients with the privileges picked for them. */
    fun addMembers(spaceId: String?, recipients: List<ProfileStartSharingFragment.SelectedRecipient>) {
        val members = recipients.map { mapOf("userId" to it.recipient.mUserId, "contactId" to it.recipient.mContactId, "privilege" to it.privilege) }
        CoSpaceHelper.call(CoSpaceManager.service().addMembers(CoSpaceManager.auth(), CoSpaceManager.body("spaceId", spaceId, "members", members)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.onAddMemberResult(true, 0) }, {
                view.onAddMemberResult(false, (it as? RequestError)?.code ?: ErrorReporter.NETWORK_FAILURE)
            })
    }

    companion object {
        /** True when [count] goes over the account's space limit named by [limitKey]. */
        @JvmStatic
        fun exceedsLimit(account: Account, count: Int, limitKey: String): Boolean {
            if (CoSpaceConfigManager.getInstance() == null) {
                CoSpaceConfigManager.setInstance(CoSpaceConfigManager())
            }
            val config = CoSpaceConfigManager.getInstance().config
            val limit = when (limitKey) {
                "memberCountLimit" -> config.memberCountLimit
                "sharableCountLimit" -> config.sharableCountLimit
                else -> config.countLimit
            }
            return count > limit
        }
    }
}

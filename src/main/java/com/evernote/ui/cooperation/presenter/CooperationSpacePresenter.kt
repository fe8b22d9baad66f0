package com.evernote.ui.cooperation.presenter

import base.core.request.callback.ResultCallback
import base.core.request.error.model.RequestError
import com.obnevio.login.AppGlobals
import ext.cospace.data.helper.CoSpaceHelper
import ext.cospace.data.manager.CoSpaceManager
import ext.cospace.net.callback.ActionCallback
import app.data.cospace.entity.CoSpaceMember
import base.core.member.model.SharedMember
import ext.cospace.data.helper.CoSpaceNoteHelper
import com.obnevio.retrofit.bean.cospace.MemberListBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Space membership and link settings of the signed-in user; results arrive on the main thread.
 */
class CooperationSpacePresenter(private val view: CooperationSpaceView?) {

    fun quitSpace(spaceId: String?, userId: Int, callback: ActionCallback) {
        deliver(CoSpaceHelper.call(CoSpaceManager.service().quitSpace(CoSpaceManager.auth(),
            CoSpaceManager.body("spaceId", spaceId, "userId", userId))).map { Unit },
            { callback.onSuccess() }, { callback.onFailure(it) })
    }

    /** Gives the space's join permission: 0 public, 1 on request, else private. */
    fun fetchLinkPrivilege(spaceId: String?, callback: ResultCallback) {
        deliver(space(spaceId).map { it.joinPermission ?: 2 }, { callback.onResult(it) }, { callback.onError(it) })
    }

    /** Gives true when the signed-in user owns the space and so may remove and rename it. */
    fun fetchManagePermission(spaceId: String?, callback: ResultCallback) {
        deliver(space(spaceId).map { it.ownerId == AppGlobals.accountManager().account.userId.toString() },
            { callback.onResult(it) }, { callback.onError(it) })
    }

    /** Shows the space's members; nothing changes when they can't be read. */
    fun fetchMembers(spaceId: String?) {
        deliver(CoSpaceHelper.call(CoSpaceManager.service().listMembers(CoSpaceManager.auth(), CoSpaceManager.body("spaceId", spaceId)))
            .map { MemberListBean.toCoSpacceMember(it.members) }, { view?.showMembers(it) }, {})
    }

    private var spaceGuid: String? = null

    /** Gives how many people the note is shared with. */
    fun fetchNoteShareCount(noteGuid: String?, callback: ResultCallback) {
        deliver(CoSpaceNoteHelper().queryMemberCount(noteGuid).toObservable(), { callback.onSuccess(it) }, { callback.onError(it) })
    }

    /** Gives the id of the space holding the note. */
    fun fetchSpaceGuid(noteGuid: String?, callback: ResultCallback) {
        deliver(CoSpaceNoteHelper().getSpaceId(noteGuid), { callback.onSuccess(it) }, { callback.onError(it) })
    }

    /** Takes the note's space; its members, who see the note through it, go to the view. */
    fun setSpaceGuid(spaceGuid: String?) {
        this.spaceGuid = spaceGuid
        deliver(CoSpaceHelper.call(CoSpaceManager.service().listMembers(CoSpaceManager.auth(), CoSpaceManager.body("spaceId", spaceGuid)))
            .map { bean -> MemberListBean.toCoSpacceMember(bean.members).map {
                SharedMember(it.userId ?: "", it.spaceId, it.iconUrl, it.nickName, it.role, it.joinTime ?: 0L, it.isActive != false, false)
            } }, { view?.onMembersLoaded3(it) }, {})
    }

    /** Gives whether the space is shared with its members. */
    fun fetchShareEnabled(spaceGuid: String?, callback: ResultCallback) {
        deliver(space(spaceGuid).map { it.isSharing == true }, { callback.onSuccess(it) }, { callback.onError(it) })
    }

    /** The members a list shows: those still in the space. */
    fun prepareMembers(members: MutableList<CoSpaceMember>): MutableList<CoSpaceMember> =
        members.filterTo(ArrayList()) { it.isActive != false }

    /** Gives the member another role; [REMOVED] takes the member out of the space. */
    fun changeMemberRole(spaceId: String?, userId: Int, role: Int, callback: ActionCallback) {
        val body = CoSpaceManager.body("spaceId", spaceId, "userId", userId, "role", role)
        val call = if (role == REMOVED) CoSpaceManager.service().removeMember(CoSpaceManager.auth(), body)
            else CoSpaceManager.service().updateMember(CoSpaceManager.auth(), body)
        deliver(CoSpaceHelper.call(call).map { Unit }, { callback.onSuccess() }, { callback.onFailure(it) })
    }

    /** The owner stops sharing the space with its members. */
    fun stopSharing(spaceId: String?, callback: ActionCallback) {
        deliver(CoSpaceHelper.call(CoSpaceManager.service().updateSpace(CoSpaceManager.auth(),
            CoSpaceManager.body("spaceId", spaceId, "isSharing", false))).map { Unit }, { callback.onSuccess() }, { callback.onFailure(it) })
    }

    private fun space(spaceId: String?) =
        CoSpaceHelper.call(CoSpaceManager.service().getSpace(CoSpaceManager.auth(), CoSpaceManager.body("spaceId", spaceId)))
            .map { it.space }

    private fun <T : Any> deliver(source: Observable<T>, onResult: (T) -> Unit, onError: (RequestError) -> Unit) {
        source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ onResult(it) }, {
            onError(it as? RequestError ?: RequestError(com.evernote.error.ErrorReporter.NETWORK_FAILURE, it.message))
        })
    }

    companion object {
        /** The space roles in the order of the permission spinner: edit and invite, edit, view, remove. */
        private val ROLES = intArrayOf(2, 3, 4, 8)

        private const val REMOVED = 8

        /** The role of a spinner row. */
        @JvmStatic
        fun permissionToRole(index: Int): Int = ROLES[index]

        /** The privilege sent for a role; an unknown role counts as edit. */
        @JvmStatic
        fun getRolePrivilege(role: Int): Int = if (role in ROLES) role else 3

        /** The spinner row of a privilege. */
        @JvmStatic
        fun getPrivilegeIndex(privilege: Int): Int = ROLES.indexOf(getRolePrivilege(privilege))
    }
}

package com.obnevio.profile.join

import com.evernote.util.ToastUtils
import com.obnevio.login.AppGlobals
import com.obnevio.rxbus.RxBus
import com.obnevio.verse.R
import ext.social.share.request.ShareJoinHelper

/**
 * Joins a shared note from a link for an [ApplyJoinView] screen: the join flow of
 * [ApplyJoinController], with its results shown as the screen's dialogs. A result the screen has no
 * dialog for is shown as a toast and ends the join.
 */
class JoinController(private val screen: ApplyJoinView) : ApplyJoinController(ScreenView(screen)) {

    /** Stops listening for the join's replies. */
    fun cancel() {
        RxBus.getDefault().unregister(this)
    }

    fun release() {
        RxBus.getDefault().unregister(this)
    }

    private class ScreenView(private val screen: ApplyJoinView) : SocialSearchError {

        private fun endWith(message: Int) {
            screen.dismissFetchDialog()
            screen.dismissLoadingDialog()
            ToastUtils.showToast(message, 1)
            (screen as? ApplyJoinCallback)?.cancelJoin()
        }

        override fun showLoading() = screen.showFetchPrivilegeDialog()

        override fun hideLoading() = screen.dismissFetchDialog()

        override fun showNotLogin() = endWith(R.string.join_note_not_login)

        override fun showNetError() = endWith(R.string.net_error)

        override fun openNote(guid: String?, shardId: String?) = screen.openNoteFromJoin(guid, shardId)

        override fun openNoteDirectly(guid: String?, shardId: String?) = screen.openNoteFromApply(guid, shardId)

        override fun showNoteLimitReached() = endWith(R.string.join_note_limit_reached)

        override fun hideSendingProgress() = screen.dismissLoadingDialog()

        override fun showApplySent() = screen.showApplyTipsDialog()

        override fun showNoteLocked(guid: String?) = endWith(R.string.join_note_locked)

        override fun showApplyPermission(guid: String?, channel: String?) {
            if (guid == null) {
                showLinkNotExist()
                return
            }
            screen.showLoadingDialog()
            val helper = ShareJoinHelper.getInstance() ?: ShareJoinHelper().also { ShareJoinHelper.setInstance(it) }
            helper.requestApplyPermission(guid, channel, AppGlobals.accountManager().getAccount().info().username())
        }

        override fun showLinkNotExist() = endWith(R.string.join_note_link_not_exist)
    }
}

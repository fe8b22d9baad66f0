/*
 * Presents a dialog that turns a share scheme URL into a join of a shared note, then reacts to the
 * replies that arrive over RxBus. startJoin checks login and account type, reads the share
 * parameters from the URL into fields, shows loading and asks the shared ShareJoinHelper to
 * request the join. The two subscribed handlers read those fields back, so startJoin must run
 * before their replies arrive. Depending on the reply, the dialog shows an error state, turns
 * itself into an apply-permission prompt, requests direct access, or joins and opens the note.
 * Registration in init and unregistration in dismiss bound how long the handlers receive events.
 */
package com.obnevio.profile.dialog

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.evernote.Evernote
import com.evernote.client.MessageSyncService
import com.evernote.network.ErrorReporter
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.obnevio.login.AppGlobals
import com.obnevio.profile.bean.FetchSharedPublicLinkPrivilege
import com.obnevio.profile.bean.JoinSharedNote
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import ext.social.share.request.ShareJoinHelper
import ext.social.share.sync.ShareNoteService

class ProfileJoinDialog(private val schemeUrl: String) : ProfileBaseDialog() {


    /**
     * Set only by startJoin from the URL; it stays null when the URL has no such parameter, and
     * then no request is made.
     */
    var shareId: String? = null
        private set

    /**
     * Set by startJoin, with a missing parameter becoming ""; the value later builds the note
     * store URL of the opened note.
     */
    var shareKey: String? = null
        private set

    private var shardId: String? = null

    private var channel: String? = null

    init {
        RxBus.getDefault().register(this)
    }

    /**
     * Prefers the account's own view-note intent and falls back to a hand-built VIEW_NOTE intent
     * for the guid; either way the note store URL derived from shareKey is attached. With a
     * visible activity the note starts from it and that activity is finished. Otherwise the
     * application context starts it, which needs FLAG_ACTIVITY_NEW_TASK because that context is
     * not an activity.
     */
    private fun openNoteActivity(guid: String, shareKey: String) {
        var noteIntent: Intent? = AppGlobals.accountManager().getAccount().getIntentHelper()
                .getViewNoteIntent(guid, true)
        if (noteIntent == null) {
            noteIntent = Intent()
            noteIntent!!.action = "com.obnevio.action.VIEW_NOTE"
            noteIntent!!.putExtra("note_guid", guid)
            noteIntent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        noteIntent!!.putExtra(
                "NOTE_STOREURL", ErrorReporter.buildNoteStoreUrl(shareKey))

        val activity = AppGlobals.visibility().visibleActivity
        if (activity != null) {
            noteIntent!!.setClass(activity, PhoneNoteActivityResolver.resolve())
            activity.startActivity(noteIntent)
            activity.finish()
        } else {
            val context = Evernote.getAppContext()
            noteIntent!!.setClass(context, PhoneNoteActivityResolver.resolve())
            noteIntent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(noteIntent)
        }
    }

    /**
     * Unregistering here pairs with the registration in init, so replies no longer reach a
     * dismissed dialog.
     */
    override fun dismiss() {
        super.dismiss()
        RxBus.getDefault().unregister(this)
    }

    /**
     * The checks run in order: login, then account type, then URL. Each failure shows its own
     * error state and stops before any request is sent.
     */
    fun startJoin() {
        if (!AppGlobals.accountManager().isLoggedIn) {
            showError(ErrorState.NOT_LOGIN)
            return
        }
        if (!AppGlobals.accountManager().getAccount().info().isCoSpaceAccount()) {
            showError(ErrorState.EN_ACCOUNT)
            return
        }

        val uri = Uri.parse(schemeUrl)
        if (uri == null) {
            showError(ErrorState.NET_ERROR)
            return
        }
        shareId = uri.getQueryParameter(shareIdParam)
        shareKey = uri.getQueryParameter(shareKeyParam)
        shardId = uri.getQueryParameter(shardIdParam)
        channel = uri.getQueryParameter(channelParam)

        // Without a shareId the method returns silently, showing neither loading nor an error
        // state.
        if (shareId == null) return

        if (shareKey == null) shareKey = ""
        if (shardId == null) shardId = ""
        if (channel == null) channel = ""

        showLoading()

        // Creates the shared helper on first use.
        if (ShareJoinHelper.getInstance() == null) {
            synchronized(ShareJoinHelper::class.java) {
                ShareJoinHelper.setInstance(ShareJoinHelper())
            }
        }
        ShareJoinHelper.getInstance()!!.requestJoin(shareId!!, shareKey!!, getSource())
    }

    @RxBusSubscribe
    @Keep
    fun onResponseFromJoinSharedNote(bean: JoinSharedNote) {
        hideLoading()
        // A code or httpCode of 200 counts as success. For example, httpCode 200 with a code equal
        // to shareCountLimitCode shows the share-limit error instead of joining.
        if (bean.code == 200 || bean.httpCode == 200) {
            if (bean.code == shareCountLimitCode) {
                showError(ErrorState.NOTE_SHARE_COUNT_LIMIT)
            } else {
                MessageSyncService.startSync(AppGlobals.accountManager().getAccount())
                // shardId is parsed as an Int; an empty or non-numeric value (the default when the
                // URL lacks it) is passed as 0.
                ShareNoteService.joinSharedNote(
                        shareId!!, shareKey!!, shardId!!.toIntOrNull() ?: 0,
                        object : ShareNoteService.FinishCallback {
                            override fun finish() {
                                // The shareId from the URL is used as the note guid here.
                                openNoteActivity(shareId!!, shareKey!!)
                            }
                        })  //完成后，打开详情页面
            }
        } else {
            showError(ErrorState.NET_ERROR)
        }
    }

    @RxBusSubscribe
    @Keep
    fun onResponseSharedPublicLinkPrivilege(bean: FetchSharedPublicLinkPrivilege) {
        hideLoading()
        // Only httpCode decides success. A public-link-not-exist code shows its error; otherwise
        // data is required, and its userRole and privilege pick the outcome. A userRole other than
        // 0, 1 or 2 leaves the dialog with only its loading hidden.
        if (bean.httpCode == 200) {
            if (bean.code == getPublicLinkNotExistCode()) {
                showError(ErrorState.PUBLIC_LINK_NOT_EXIST)
                return
            }
            val userRole = bean.data!!.userRole
            val privilege = bean.data!!.privilege
            val guid = bean.data!!.guid

            //根据用户的权限是否可以直接打开笔记
            when (userRole) {
                0 -> when (privilege) {
                    0 //笔记锁定
                    -> showError(ErrorState.NOTE_LOCK)
                    1 //申请访问
                    -> {
                        // Local copies fix the current values for the click listener.
                        val shareId = shareId
                        val channel = channel
                        super.setTitle(context.resources.getString(R.string.dialog_apply_permission_title))
                        super.setMessage(context.resources.getString(R.string.dialog_apply_permission_message))
                        super.setButton(DialogInterface.BUTTON_POSITIVE,
                                context.resources.getString(R.string.dialog_apply_permission_btn_ok),
                                ApplyPermissionClickListener(channel, shareId))
                        super.setButton(
                                DialogInterface.BUTTON_NEGATIVE,
                                context.resources.getString(R.string.dialog_apply_permission_btn_cancel),
                                CancelClickListener(this))
                        // The same dialog is shown again, now with the apply-permission title,
                        // message and buttons.
                        super.show()
                    }
                    2 // allow user to directly access the note
                    -> {
                        showLoading()
                        if (ShareJoinHelper.getInstance() == null) {
                            synchronized(ShareJoinHelper::class.java) {
                                ShareJoinHelper.setInstance(ShareJoinHelper())
                            }
                        }
                        ShareJoinHelper.getInstance()!!.requestSharedNoteAccess(guid!!, getSource())
                    }
                }
                // Roles 1 and 2 open the guid from the reply, paired with the shareKey taken from
                // the URL.
                1 -> openNoteActivity(guid!!, shareKey!!)
                2 -> openNoteActivity(guid!!, shareKey!!)
            }
        } else
        // 请求失败
            showError(ErrorState.NET_ERROR)
    }
}

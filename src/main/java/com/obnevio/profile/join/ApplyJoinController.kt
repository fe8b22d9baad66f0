/*
 * Translates a joinGroup scheme and the RxBus replies to share requests into calls on the view.
 * handleScheme registers the controller on RxBus, stores guid, shardId, ownerId and channel from
 * the URL, and asks the shared ShareJoinHelper to join. The three subscribed handlers later read
 * those fields. The join reply tracks, syncs and joins the note, and the notification reply
 * reports whether the apply request was sent. The public-link privilege reply routes by role and
 * privilege to a lock message, an apply-permission prompt, an access request or opening the note.
 */
package com.obnevio.profile.join

import android.net.Uri
import androidx.annotation.Keep
import com.evernote.client.MessageSyncService
import com.evernote.client.tracker.EventTracker2
import com.evernote.shared.base.core.logging.Logger2
import com.obnevio.login.AppGlobals
import com.obnevio.profile.bean.FetchSharedPublicLinkPrivilege
import com.obnevio.profile.bean.JoinSharedNote
import com.obnevio.profile.bean.SendNotification
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import ext.social.share.request.ShareJoinHelper
import ext.social.share.sync.ShareNoteService

/**
 * Handles the join-group scheme and the responses of the share requests.
 */

 open class ApplyJoinController(private val view: SocialSearchError?) {

    /**
     * Filled by handleScheme from the URL query; each stays null until then, or when its parameter
     * is absent.
     */
    private var guid: String? = null
    private var shardId: String? = null
    private var ownerId: String? = null
    private var channel: String? = null

    /**
     * Registers with RxBus on every call, even when the scheme is null or not a joinGroup URL, so
     * the handlers can run with these fields unset.
     */
    open fun handleScheme(scheme: String?) {
        RxBus.getDefault().register(this)
        if (scheme != null && scheme.contains("profile/joinGroup")) {
            if (AppGlobals.accountManager().getAccount() == null) {
                // A missing account is reported by throwing rather than through the view.
                throw NullPointerException()
            }

            if (AppGlobals.accountManager().isLoggedIn) {
                val uri = Uri.parse(scheme)
                LOG.debug("Scheme$scheme", null)

                if (uri != null) {
                    guid = uri.getQueryParameter("guid")
                    shardId = uri.getQueryParameter("shardId")
                    ownerId = uri.getQueryParameter("ownerId")
                    channel = uri.getQueryParameter("channel")
                    LOG.debug("mShareId$shardId", null)
                    if (guid == null) {
                        view?.showLinkNotExist()
                        return
                    }
                    // From here on the view must be non-null.
                    view!!.showLoading()
                    if (ShareJoinHelper.getInstance() == null) {
                        synchronized(ShareJoinHelper::class.java) {
                            ShareJoinHelper.setInstance(ShareJoinHelper())
                        }
                    }
                    // Only the guid is sent with the join request; the key and source are empty
                    // strings, and a URL without a guid is reported as a missing link above.
                    ShareJoinHelper.getInstance()!!.requestJoin(guid!!, "", "")
                }
            } else {
                view?.showNotLogin()

            }
        }
    }

    @RxBusSubscribe
    @Keep
    open fun onResponseFromJoinSharedNote(bean: JoinSharedNote?) {

        // A null reply, or any HTTP status other than 200, is shown as a network error before the
        // body code is inspected.
        if (bean == null || bean.httpCode != 200) {
            view?.showNetError()
            return
        }

        when (bean.code) {
            200 -> {
                // The channel from the URL is sent with the tracking event and may be null.
                EventTracker2.trackEvent(
                        "SHARING_NOTE",
                        "Member_from",
                        channel,
                        null
                )
                MessageSyncService.startSync(AppGlobals.accountManager().getAccount())
                // Here the shardId is passed as the key argument and ownerId as the numeric id; a
                // missing shardId is passed as "" and a missing or non-numeric ownerId as 0. A
                // reply to a join this controller did not request (no guid) is ignored.
                val guid = guid ?: return
                ShareNoteService.joinSharedNote(
                        guid, shardId ?: "", ownerId?.toIntOrNull() ?: 0,
                        object : ShareNoteService.FinishCallback {
                            override fun finish() {
                                // When the join completes, the note opens with the guid and
                                // shardId held by this controller.
                                view?.openNote(guid, shardId)
                            }
                        })
            }
            // Body code 4011 is mapped to the note-limit message; any code other than 200 and 4011
            // shows a network error.
            4011 -> view?.showNoteLimitReached()
            else -> view?.showNetError()

        }
    }

    @RxBusSubscribe
    @Keep
    open fun onResponseFromSendNotification(bean: SendNotification?) {

        // Progress is hidden before the checks, so every outcome clears it, including a null
        // reply.
        view!!.hideSendingProgress()
        if (bean == null || bean.httpCode != 200) {
            view.showNetError()
            return
        }
        // The body code is compared as a string. "200" reports that the apply request was sent,
        // and any other value, such as "500", is a network error.
        when ((bean.code)) {
            200.toString() -> view.showApplySent()
            else -> view.showNetError()
        }
    }

    @RxBusSubscribe
    @Keep
    open fun onResponseSharedPublicLinkPrivilege(bean: FetchSharedPublicLinkPrivilege?) {
        view!!.hideLoading()

        if (bean != null) {
            // Any non-200 HTTP status, and body code 500, give a network error. A null reply, a
            // body code other than 200 or 500, missing data or an unknown userRole all fall
            // through to showLinkNotExist at the end.
            when (bean.httpCode) {
                200 -> {
                    when (bean.code) {
                        200 -> {
                            if (bean.data != null) {
                                val userRole = bean.data!!.userRole
                                val privilege = bean.data!!.privilege
                                val guid = bean.data!!.guid

                                //根据用户的权限是否可以直接打开笔记
                                when (userRole) {
                                    // Role 0 always returns, so a privilege value outside 0 to 2
                                    // leaves the view with only its loading hidden.
                                    0 -> {
                                        when (privilege) {
                                            0 //笔记锁定
                                            -> view.showNoteLocked(guid)
                                            1 //申请访问
                                            -> view.showApplyPermission(guid, channel)
                                            2 //允许用户直接访问
                                            -> {
                                                // The account's username is passed as the second
                                                // argument of the access request, where the dialog
                                                // passes getSource().
                                                val myName = AppGlobals.accountManager().getAccount().info().username()
                                                if (ShareJoinHelper.getInstance() == null) {
                                                    synchronized(ShareJoinHelper::class.java) {
                                                        ShareJoinHelper.setInstance(ShareJoinHelper())
                                                    }
                                                }
                                                ShareJoinHelper.getInstance()!!.requestSharedNoteAccess(guid!!, myName)
                                            }
                                        }
                                        return
                                    }
                                    // Roles 1 and 2 both use the reply's guid and the stored
                                    // shardId: role 1 through openNote, role 2 through
                                    // openNoteDirectly.
                                    1 -> {
                                        view.openNote(guid, shardId)
                                        return
                                    }
                                    2 -> {
                                        view.openNoteDirectly(guid, shardId)
                                        return
                                    }
                                }
                            }
                        }
                        500 -> {
                            view.showNetError()
                            return
                        }
                    }
                }
                else -> {
                    view.showNetError()
                    return
                }
            }

        }
        // For example, a reply with httpCode 200 and body code 404 reaches this line.
        view.showLinkNotExist()

    }

    companion object {

        /**
         * The logger used for the debug output in handleScheme.
         */
        protected val LOG = Logger2.getLogger(ApplyJoinController::class.java!!)
    }
}

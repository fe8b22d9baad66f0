/*
 * Builds the share flow on the dialog's callback. shareTo shows progress, asks NoteApiClient for
 * the public link, and on a 200 answer hands a ShareInfo to the channel's sender. stopShare
 * instead registers on the RxBus and waits for onShareStopped to handle the reply. Either path
 * posts a success ShareBusBean only when its step succeeded. told backs the checks that toast the
 * user on a false result.
 */
package lib.common.share.helper

import android.app.Activity
import androidx.annotation.Keep
import app.share.WeChatSharer
import app.share.WeiboSharer
import com.evernote.share.channel.ShareChannel
import com.evernote.ui.helper.DisplayUtils
import com.evernote.util.ToastUtils
import com.obnevio.evertask.wxapi.WeChatApiHelper
import com.obnevio.profile.bean.UpdatePublicLinkPrivilege
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.share.bean.ShareBusBean
import com.obnevio.share.dialog.ShareDialogCallback
import com.obnevio.verse.R
import com.obnevio.verse.share.model.ShareInfo
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.Tencent
import lib.common.api.client.NoteApiClient
import lib.common.social.share.ShareManager
import lib.core.remote.api.YXLogHelper

/**
 * Shares the note of [callback]'s dialog: fetches its public link, then sends it through the
 * chosen app's SDK (WeChat, Weibo) or the system share sheet, or copies it. A share that went out
 * is told on the RxBus ([ShareBusBean]), which closes the dialog.
 */
class DefaultShareHelper(private val activity: Activity?, private val callback: ShareDialogCallback) : ShareHelper {

    override fun isWechatInstalled(): Boolean =
        told(WeChatApiHelper.isWeChatInstalled(WeChatApiHelper.getApi(), activity), R.string.share_wechat_not_installed)

    /**
     * A null activity counts as not installed and still shows the QQ toast.
     */
    override fun isQQInstalled(): Boolean = told(activity != null &&
        Tencent.createInstance(QQ_APP_ID, activity.applicationContext, activity.packageName).isQQInstalled(activity),
        R.string.share_qq_not_installed)

    override fun shareToWechat() = shareTo(ShareChannel.WECHAT)

    override fun shareTo(channel: ShareChannel?) {
        // With no activity, nothing is shown or requested.
        val activity = activity ?: return
        callback.showProgressDialog()
        // The client answers on the main thread, so the dialog and toast calls in both handlers
        // run there.
        NoteApiClient().requestShareInfo(callback.getGuid()).subscribe({ info ->
            callback.dismissProgressDialog()
            val link = info.publicLink
            // A body code of 200 and a non-empty link are both required. If either is missing, the
            // failure toast shows and nothing is sent.
            if (info.code != 200 || link.isNullOrEmpty()) {
                ToastUtils.show(R.string.profile_get_link_failed)
            } else if (send(activity, channel, ShareInfo(callback.getDescription(), info.content, link))) {
                shared()
            }
        }, {
            callback.dismissProgressDialog()
            ToastUtils.show(R.string.profile_get_link_failed)
        })
    }

    /** Makes the public link private again (privilege 2 to 0, edit privilege 1); the answer comes on the RxBus. */
    override fun stopShare() {
        callback.showProgressDialog()
        // Registering before the request lets the RxBus reply reach onShareStopped.
        RxBus.getInstance().register(this)
        YXLogHelper().updatePublicLinkPrivilege(callback.getGuid(), "2", "0", "1")
    }

    @RxBusSubscribe
    @Keep
    fun onShareStopped(bean: UpdatePublicLinkPrivilege) {
        // Unregistering on the first reply means later replies of that type are not handled here.
        RxBus.getInstance().unregister(this)
        callback.dismissProgressDialog()
        if (bean.httpCode == 200 && bean.code == 200) {
            ToastUtils.show(R.string.share_stopped)
            shared()
        } else {
            ToastUtils.show(R.string.operation_failed)
        }
    }

    /**
     * A null channel and CopyLink both copy the URL, and WeChat and Moments differ only in the
     * scene. Any other channel goes to ShareManager's share sheet and counts as sent, since that
     * call returns nothing.
     */
    private fun send(activity: Activity, channel: ShareChannel?, info: ShareInfo): Boolean = when (channel) {
        null, ShareChannel.CopyLink -> told(DisplayUtils.copyText(activity, info.targetUrl), R.string.operation_failed)
            .also { if (it) ToastUtils.show(R.string.copy_url) }
        ShareChannel.WECHAT -> WeChatSharer(SendMessageToWX.Req.WXSceneSession).share(activity, info)
        ShareChannel.MOMENTS -> WeChatSharer(SendMessageToWX.Req.WXSceneTimeline).share(activity, info)
        ShareChannel.WEIBO -> WeiboSharer().share(activity, info)
        else -> {
            ShareManager.getInstance().share(activity, channel, info)
            true
        }
    }

    /**
     * It returns ok unchanged so that checks can chain on it.
     */
    private fun told(ok: Boolean, message: Int): Boolean {
        if (!ok) {
            ToastUtils.show(message)
        }
        return ok
    }

    private fun shared() {
        RxBus.getInstance().post(ShareBusBean().apply { isShareSuccess = true })
    }

    companion object {
        private const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    }
}

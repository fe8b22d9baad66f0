/*
 * Shares a ShareInfo to Weibo and reports the outcome with toasts. initApi creates and registers
 * the SDK client for the current activity, and buildMessage fills a WeiboMultiMessage held in
 * multiMessage. sendRequest hands that message to the client, and the WbShareCallback methods show
 * success, cancel or failure messages. initApi must run before isAppInstalled, which needs api to
 * be set.
 */
package app.share

import android.net.Uri
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.evernote.util.ToastUtils
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.MultiImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback
import com.obnevio.verse.R
import com.obnevio.verse.share.bean.ShareBusBean
import com.obnevio.verse.share.model.ShareInfo

import java.io.File
import java.util.UUID

/**
 * 微博分享处理类
 */
class WeiboSharer : ShareSender(), WbShareCallback {

    /**
     * Set by initApi; sendRequest skips sending while it is null.
     */
    private var api: IWBAPI? = null
    /**
     * Rebuilt by each buildMessage call and read by sendRequest.
     */
    private var multiMessage: WeiboMultiMessage? = null

    override fun initApi() {
        val authInfo = AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://auth.example/wb/authCallback.action", "")
        api = WBAPIFactory.createWBAPI(activity)
        api!!.registerApp(activity, authInfo)
    }

    override fun isAppInstalled(): Boolean {
        return activity != null && api!!.isWBAppInstalled
    }

    override fun buildMessage(shareInfo: ShareInfo) {
        val multiMessage = WeiboMultiMessage().also { this.multiMessage = it }
        val imageObject: ImageObject
        // Image shares attach the bitmap if present, else thumbData. A text object is added only
        // for non-activity shares, and it gets text only when the summary is non-empty.
        if (shareInfo.isMsgTypeImg) {
            imageObject = ImageObject()
            if (shareInfo.bmp != null) {
                imageObject.setImageData(shareInfo.bmp)
            } else if (shareInfo.thumbData != null) {
                imageObject.imageData = shareInfo.thumbData
            }
            multiMessage.imageObject = imageObject
            if (!shareInfo.isActivityShare) {
                val mTextObject = TextObject()
                if (!TextUtils.isEmpty(shareInfo.summary)) {
                    mTextObject.text = shareInfo.summary
                }
                multiMessage.textObject = mTextObject
            }
            // A local image path also adds a one-entry list holding a FileProvider URI under the
            // app's package name authority, or null when the file is absent.
            if (!TextUtils.isEmpty(shareInfo.imageLocalPath)) {
                val multiImageObject = MultiImageObject()
                val list = ArrayList<Uri?>()
                val context = activity!!
                val file = File(shareInfo.imageLocalPath)
                val exist = file.exists()
                val uri: Uri? = if (exist) FileProvider.getUriForFile(context, context.packageName, file) else null
                list.add(uri)
                multiImageObject.imageList = list
                multiMessage.multiImageObject = multiImageObject
            }
        } else if (shareInfo.isMsgTypeCommon) {
            // Common shares carry only text, and no object at all when the summary is empty.
            val mTextObject = TextObject()
            if (!TextUtils.isEmpty(shareInfo.summary)) {
                mTextObject.text = shareInfo.summary
                multiMessage.textObject = mTextObject
            }
        } else {
            // Every other type becomes a web page with a fresh random identify and the default
            // thumbnail when thumbData is missing. A text object is added only for activity
            // shares.
            val mediaObject = WebpageObject()
            mediaObject.identify = UUID.randomUUID().toString()
            mediaObject.title = shareInfo.title
            mediaObject.description = shareInfo.summary
            mediaObject.actionUrl = shareInfo.targetUrl
            if (shareInfo.thumbData == null) {
                mediaObject.thumbData = createDefaultThumbData()
            } else {
                mediaObject.thumbData = shareInfo.thumbData
            }
            if (shareInfo.isActivityShare) {
                val mTextObject = TextObject()
                if (!TextUtils.isEmpty(shareInfo.summary)) {
                    mTextObject.text = shareInfo.summary
                }
                multiMessage.textObject = mTextObject
            }
            multiMessage.mediaObject = mediaObject
        }
    }

    override fun sendRequest() {
        api?.shareMessage(activity, multiMessage, false)
    }

    override fun onFinish() {}

    override fun onComplete() {
        val shareBusBean = ShareBusBean()
        shareBusBean.isShareSuccess = true
        ToastUtils.showToast(R.string.share_success, 1)
    }

    override fun onCancel() {
        ToastUtils.showToast(R.string.share_cancel, 1)
    }

    /**
     * The error details are not used; every UiError shows the same failure toast.
     */
    override fun onError(uiError: UiError) {
        ToastUtils.showToast(R.string.share_failed, 1)
    }
}

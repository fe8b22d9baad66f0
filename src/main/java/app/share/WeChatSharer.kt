/*
 * Builds and sends a WeChat share request for the one scene given at construction. initApi fetches
 * and registers the API client, and buildMessage turns a ShareInfo into a SendMessageToWX.Req
 * stored in mRequest. sendRequest passes that stored request to the client, so initApi and
 * buildMessage must run first. The message kind follows the ShareInfo type flags, checked in the
 * order common, image, file, text.
 */
package app.share

import android.content.Intent
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.obnevio.verse.share.model.ShareInfo

import java.io.File

import com.obnevio.evertask.wxapi.WeChatApiHelper

/*******************************************************
 * @description 微信分享处理类
 ******************************************************/
class WeChatSharer(private val mWeChatType: Int /* WXSceneSession / WXSceneTimeline */) : ShareSender() {
    /**
     * Null until initApi runs; isAppInstalled and sendRequest check for it.
     */
    private var weChatApi: IWXAPI? = null
    /**
     * Replaced on each buildMessage call and read by sendRequest.
     */
    private var mRequest: SendMessageToWX.Req? = null
    override fun initApi() {
        weChatApi = WeChatApiHelper.getApi()
        weChatApi!!.registerApp("YOUR_WECHAT_APP_ID")
    }

    override fun isAppInstalled(): Boolean {
        // Returns false whenever the client or the activity is missing, so the installed check
        // only runs with both present.
        return weChatApi != null && activity != null && WeChatApiHelper.isWeChatInstalled(weChatApi!!, activity!!)
    }

    override fun buildMessage(shareInfo: ShareInfo) {
        // The local shadows the field but is the same object, so later edits reach the stored
        // request.
        val mRequest = SendMessageToWX.Req().also { this.mRequest = it }
        // Stays null when no type flag matches, leaving the request without a message.
        var mediaMessage: WXMediaMessage? = null
        if (shareInfo.isMsgTypeCommon) {
            // The timeline scene always gets a web page. A mini program card is built only for
            // other scenes whose ShareInfo asks to show one.
            if (mWeChatType == SendMessageToWX.Req.WXSceneTimeline || !shareInfo.isDisplayMiniAppOnWxMsg) {
                val webPageObject = WXWebpageObject()
                webPageObject.webpageUrl = shareInfo.targetUrl
                mediaMessage = WXMediaMessage(webPageObject)
                mRequest.transaction = "yxbj_wechat_share_transaction"
            } else {
                val miniProgramObject = WXMiniProgramObject()
                miniProgramObject.webpageUrl = shareInfo.targetUrl
                miniProgramObject.miniprogramType = shareInfo.wxMiniAppType
                miniProgramObject.userName = shareInfo.wxMiniAppId // 小程序原始id
                miniProgramObject.path = shareInfo.wxMiniAppPath // 小程序页面路径
                mediaMessage = WXMediaMessage(miniProgramObject)
                mRequest.transaction = "yxbj_wechat_mini_program_share_transaction"
            }

            mediaMessage.title = shareInfo.title

            if (shareInfo.thumbData == null) {
                mediaMessage.thumbData = createDefaultThumbData()
            } else {
                mediaMessage.thumbData = shareInfo.thumbData
            }
        } else if (shareInfo.isMsgTypeImg) {
            mediaMessage = WXMediaMessage()
            val imageObject = WXImageObject()
            // Image source precedence is in-memory thumbData first, then the image path, then the
            // local file. When none is set, the image object stays empty.
            if (shareInfo.thumbData != null) {
                imageObject.imageData = shareInfo.thumbData
            } else if (!TextUtils.isEmpty(shareInfo.image)) {
                imageObject.imagePath = shareInfo.image
            } else if (!TextUtils.isEmpty(shareInfo.imageLocalPath)) {
                val context = activity!!
                // newer WeChat clients receive the image through a FileProvider content URI
                if (weChatApi!!.wxAppSupportAPI >= 654314752) {
                    var imagePath: String? = null
                    val file = File(shareInfo.imageLocalPath)
                    // The URI uses the app's package name as FileProvider authority, and read
                    // access is granted to the WeChat package. A missing file leaves imagePath
                    // null.
                    if (file.exists()) {
                        val contentUri = FileProvider.getUriForFile(context, context.packageName, file)
                        context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        imagePath = contentUri.toString()
                    }
                    imageObject.imagePath = imagePath
                } else {
                    imageObject.imagePath = shareInfo.imageLocalPath
                }
            }
            mediaMessage.mediaObject = imageObject
            mRequest.transaction = "yxbj_wechat_share_transaction"
        } else if (shareInfo.isMsgTypeFile) {
            mediaMessage = WXMediaMessage()
            val fileObject = WXFileObject()
            if (shareInfo.uri != null) {
                // Only the URI's string form is passed as the file path. The title is the file
                // name from the URI path when it has one.
                fileObject.filePath = shareInfo.uri.toString()
            }
            mediaMessage.mediaObject = fileObject
            shareInfo.uri?.path?.let { mediaMessage.title = File(it).name }
            mRequest.transaction = "yxbj_wechat_share_transaction"
        } else if (shareInfo.isMsgTypeText) {
            val text = WXTextObject()
            text.text = shareInfo.summary
            mediaMessage = WXMediaMessage(text)
            mRequest.transaction = "yxbj_wechat_share_transaction"
            // Text shares use summary as the body and title as both title and description.
            mediaMessage.title = shareInfo.title
            mediaMessage.description = shareInfo.title
        }
        mRequest.message = mediaMessage
        mRequest.scene = mWeChatType
    }

    override fun sendRequest() {
        if (weChatApi != null) {
            // Nothing is sent while initApi has not run.
            weChatApi!!.sendReq(mRequest)
        }
    }

    override fun onFinish() {}
}

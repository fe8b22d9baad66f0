/*
 * Posts a ShareInfo's text and link to Weibo through the Weibo SDK from a short-lived activity.
 * The companion invoke starts the activity with the ShareInfo as an extra, and onCreate reads it
 * back, installs the SDK, registers the share handler and calls share, in that order, because
 * share needs both shareHandler and mShareInfo. The SDK's reply arrives in onActivityResult or
 * onNewIntent, which pass it to doResultIntent so that a WbShareCallback method runs, then close
 * the activity without animation. A successful share also posts a ShareBusBean on RxBus.
 */
package com.obnevio.share.weibo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.annotation.Keep

import com.evernote.Evernote
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.share.model.ShareInfo
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.util.ToastUtils
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler
import com.obnevio.rxbus.RxBus
import com.obnevio.share.bean.ShareBusBean
import com.obnevio.verse.R

@Keep
class WBEntryActivity : EvernoteFragmentActivity(), WbShareCallback {

    /**
     * Assigned in onCreate just before share() runs, and reading it earlier throws because it is
     * lateinit.
     */
    lateinit var shareHandler: WbShareHandler
    private lateinit var mShareInfo: ShareInfo

    override fun isPinLockable(): Boolean {
        return false
    }

    private fun share() {
        val weiboMultiMessage = WeiboMultiMessage()


        val textObject = TextObject()
        val formatter = ComponentInjector.get(Evernote.getAppContext(), PluralFormatterProvider::class.java).pluralFormatter()

        // A null or empty weiboDescription falls back to the formatted share_weibo_content string
        // built from the title. In both branches targetUrl is appended with no separator, so
        // description "Hi" and URL "u" give "Hiu".
        if (TextUtils.isEmpty(mShareInfo.weiboDescription)) {
            textObject.text = formatter.format(R.string.share_weibo_content,"N",
                mShareInfo.title) + mShareInfo.targetUrl
        } else {
            textObject.text = mShareInfo.weiboDescription + mShareInfo.targetUrl
        }

        textObject.actionUrl = mShareInfo.targetUrl
        weiboMultiMessage.textObject = textObject

        shareHandler.shareMessage(weiboMultiMessage, false)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The SDK reads the returned intent and calls back onComplete, onCancel or onError on this
        // activity before it finishes.
        shareHandler.doResultIntent(data, this)
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
    }

    @Keep
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the latest intent delivered to the activity.
        setIntent(intent)
        shareHandler.doResultIntent(intent, this)
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
    }

    override fun onComplete() {
        val shareBusBean = ShareBusBean()
        shareBusBean.isShareSuccess = true
        // Only success posts to the bus; cancel and error show a toast and post nothing.
        RxBus.getDefault().post(shareBusBean)
        ToastUtils.show(R.string.share_success)
    }

    override fun onCancel() {
        ToastUtils.show(R.string.share_cancel)
    }

    override fun onError(uiError: UiError) {
        ToastUtils.show(R.string.share_failed)
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, the activity finishes and returns at once, so mShareInfo stays
        // unset and share() is never reached.
        val shareInfo = intent.getSerializableExtra("shareInfo") as ShareInfo? ?: run {
            finish()
            return
        }
        mShareInfo = shareInfo

        WbSdk.install(
            this,
            AuthInfo(
                Evernote.getAppContext(), APP_KEY,
                REDIRECT_URL, ""
            )
        )
        shareHandler = WbShareHandler(this)
        shareHandler.registerApp()
        share()
    }

    companion object {
        private const val APP_KEY = "YOUR_WEIBO_APP_KEY" // 应用的APP_KEY
        private const val REDIRECT_URL = "https://share.example/wb/authCallback.action"
        private const val BUNDLE_KEY_MSG_TYPE = "bundle_key_msg_type"
        protected val LOGGER: Logger2 = Logger2.forClass(WBEntryActivity::class.java)

        @JvmStatic
        operator fun invoke(
            context: Context,
            shareInfo: ShareInfo?
        ){
            // A null shareInfo starts nothing.
            if (shareInfo == null) {
                return
            }
            val intent = Intent()
            intent.setClass(context, WBEntryActivity::class.java)
            // This key must match the one onCreate reads.
            intent.putExtra("shareInfo", shareInfo)
            context.startActivity(intent)

        }
    }
}

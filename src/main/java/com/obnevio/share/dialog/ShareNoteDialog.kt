/*
 * Shows a bottom share sheet for one note, with channel buttons, copy-link and stop-sharing
 * actions, and an entry for publishing the note to a homepage or withdrawing it. The constructor
 * is private, and showShareDialog is the only shown code that builds the dialog. It sends users
 * without a username to login, stores the dialog in the static instance, shows it, and then either
 * requests the note's share info or runs updateHomepageVisibility. onCreate builds the views,
 * applies the stored per-button visibility config and the ShareMode layout, and registers with
 * RxBus, and dismiss clears the static reference and that registration. Channel clicks go through
 * a ShareHelper created in onCreate, while the unpublish action and the existence check post their
 * own requests with the account's auth token.
 */
package com.obnevio.share.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import com.evernote.client.tracker.EventTracker2
import com.evernote.config.AppPreferenceStore
import com.evernote.share.channel.ShareChannel
import com.evernote.ui.helper.ENAlertDialogBuilder
import helper.android.display.DensityUtils
import com.obnevio.login.AppGlobals
import com.evernote.util.ToastUtils
import com.sina.weibo.sdk.WbSdk
import com.obnevio.discoveryinxiang.PreviewNoteWebActivity
import com.obnevio.login.LoginHelper
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.share.bean.ShareBusBean
import com.obnevio.verse.R
import lib.common.api.client.NoteApiClient
import app.http.RequestManager
import lib.common.http.callback.ResponseCallback
import lib.common.share.helper.DefaultShareHelper
import lib.common.share.helper.ShareHelper
import org.json.JSONException
import org.json.JSONObject

class ShareNoteDialog private constructor(activity: Activity, private val guid: String, private val title: String?, private val published: Boolean,
        private val mode: ShareMode) : ShareBaseDialog(activity),
    ShareDialogCallback, View.OnClickListener {

    /**
     * The activity is handed to the base class at construction, so the progress dialog and the
     * share helper created in onCreate have a host.
     */
    init {
        setActivity(activity)
    }

    /**
     * Callers never get null: both a null title and an empty title give "".
     */
    override fun getDescription(): String {
        return if (TextUtils.isEmpty(title)) {
            ""
        } else title!!
    }

    private var shareHelper: ShareHelper? = null

    override fun isLoading(): Boolean? {
        return super.isProgressShowing()
    }

    override fun showProgressDialog() {
        super.showProgressDialog()
    }

    override fun dismissProgressDialog() {
        super.dismissProgressDialog()
    }

    override fun getGuid(): String {
        return guid
    }

    override fun isPublished(): Boolean {
        return published
    }

    /**
     * Clears the static instance and the bus registration before the base dismiss cancels this
     * class's pending requests, so static helpers and bus events stop reaching this dialog.
     */
    override fun dismiss() {
        instance = null
        RxBus.getInstance().unregister(this)
        super.dismiss()
    }

    /**
     * true means published. The homepage row then stops reacting to clicks, and the decor text,
     * whose click opens the unpublish confirmation, replaces the decor image. false restores the
     * row's click and the publish prompt.
     */
    fun updatePublishState(result: Boolean) {
        if (result) {
            findViewById<View>(R.id.share_to_homepage_layout)!!.setOnClickListener(null)
        } else {
            findViewById<View>(R.id.share_to_homepage_layout)!!.setOnClickListener(this)
        }
        // Reads views through this dialog, so it still works after dismiss has cleared instance.
        val logo = findViewById<ImageView>(R.id.publish_notes_logo)
        val desc = findViewById<TextView>(R.id.publish_notes_desc)
        val decor = findViewById<ImageView>(R.id.publish_note_decor)
        val decorTxt = findViewById<TextView>(R.id.publish_note_decor_txt)
        // Logo and description are made visible in both states, whatever visibility they had
        // before this call.
        logo!!.visibility = View.VISIBLE
        desc!!.visibility = View.VISIBLE
        if (result) {
            logo.setImageResource(R.drawable.unpublish_notes_logo)
            desc.setText(R.string.publish_note_has_been_published)
            decor!!.visibility = View.GONE
            decorTxt!!.visibility = View.VISIBLE
        } else {
            logo.setImageResource(R.drawable.publish_notes_logo)
            desc.setText(R.string.publish_note_to_homepage)
            decor!!.visibility = View.VISIBLE
            decorTxt!!.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the lookups below, or findViewById returns null and the !!
        // calls throw.
        setContentView(R.layout.dialog_share_note)

        // These two buttons are hidden every time, and the config loop below never touches them.
        findViewById<View>(R.id.dialog_share_image)!!.visibility = View.GONE
        findViewById<View>(R.id.dialog_share_report)!!.visibility = View.GONE

        // onClick dereferences shareHelper with !!, so button clicks depend on this line having
        // run.
        shareHelper = DefaultShareHelper(getActivity(), this)

        // 每个分享按钮固定为65dp宽
        val width = (65 * getActivity()!!.resources.displayMetrics.density + 0.5f).toInt()
        // configKeys开头的"image"在ids中没有对应的按钮
        val ids = intArrayOf(R.id.dialog_share_wechat, R.id.dialog_share_moment, R.id.dialog_share_weibo, R.id.dialog_share_qq, R.id.dialog_share_qzone, R.id.dialog_share_link, R.id.dialog_share_stop)
        // configKeys is offset by one from ids and the loop reads only indexes 1 to 7. For
        // example, ids[0] pairs with "wechat" and ids[6], the stop button, pairs with "stop".
        val configKeys = arrayOf("image", "wechat", "wechatmoments", "weibo", "qq", "qzone", "copylink", "stop", "report")
        var configJson = JSONObject()
        // The config is a JSON string from the preference store. An empty value or unparsable JSON
        // leaves configJson empty, so every button keeps the visibility set in the layout.
        val config = AppPreferenceStore.getInstance().getValue("shareItemsConfig", "")
        if (!TextUtils.isEmpty(config)) {
            try {
                configJson = JSONObject(config)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        // A button missing from the layout, or one without layout params, gets neither the fixed
        // width nor a click listener.
        for (i in 0..6) {
            val bButton = findViewById<TextView>(ids[i])
            if (bButton != null) {
                if (bButton.layoutParams != null) {
                    // The width is 65dp in pixels, rounded by adding 0.5 before truncating. At
                    // density 2.75 that is 178.75 + 0.5 = 179.25, giving 179 px.
                    bButton.layoutParams.width = width
                    bButton.setOnClickListener(this)

                    if (configJson.has(configKeys[i + 1])) { // 不设置, 默认是全部都显示的
                        // When the key is present, the button is shown only if its value equals
                        // the text "true"; any other value hides it.
                        bButton.visibility = if (configJson.get(configKeys[i + 1]) == java.lang.Boolean.TRUE.toString()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                }
            }
        }

        //添加取消选项
        val dismissView = findViewById<View>(R.id.dialog_share_dismiss)
        // The cancel, homepage and unpublish-text views use safe calls, so a layout without them
        // still opens.
        dismissView?.setOnClickListener(this)

        // 分享至首页
        val homepageView = findViewById<View>(R.id.share_to_homepage_layout)
        homepageView?.setOnClickListener(this)

        //取消分享
        val decorTxtView = findViewById<View>(R.id.publish_note_decor_txt)
        decorTxtView?.setOnClickListener(this)

        // This registration lets shareBusEvent receive events, and the unregister in dismiss is
        // its matching step.
        RxBus.getInstance().register(this)

        EventTracker2.trackEvent("sharing", "public_share", "click_public_share", null)
        // 按分享方式决定首页入口、分享图标标题和分享图标区域的显示
        when (mode.ordinal) {
            // Ordinal 0 shows the homepage entry, the icon title and the channel area. Ordinal 1
            // hides only the homepage entry. Ordinal 2 shows only the homepage entry. Any other
            // ordinal leaves the layout as it is. Because the branches use the ordinal, reordering
            // the ShareMode constants changes which layout each mode gets.
            0 -> {
                findViewById<View>(R.id.share_to_homepage_layout)?.visibility = View.VISIBLE
                findViewById<View>(R.id.share_icon_title)?.visibility = View.VISIBLE
                findViewById<View>(R.id.share_dialog_container)?.visibility = View.VISIBLE
            }
            1 -> {
                findViewById<View>(R.id.share_to_homepage_layout)?.visibility = View.GONE
                findViewById<View>(R.id.share_icon_title)?.visibility = View.VISIBLE
                findViewById<View>(R.id.share_dialog_container)?.visibility = View.VISIBLE
            }
            2 -> {
                findViewById<View>(R.id.share_to_homepage_layout)?.visibility = View.VISIBLE
                findViewById<View>(R.id.share_icon_title)?.visibility = View.GONE
                findViewById<View>(R.id.share_dialog_container)?.visibility = View.GONE
            }
        }
    }

    /**
     * Every channel click is tracked even when nothing is shared. Four channels skip silently when
     * their app is missing, and only the branch that checks through WbSdk shows a toast.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_share_wechat -> {
                if (shareHelper!!.isWechatInstalled()) {
                    shareHelper!!.shareToWechat()
                }
                EventTracker2.trackEvent("sharing", "public_share", "click_public_share_WeChat", null)
            }
            R.id.dialog_share_moment -> {
                if (shareHelper!!.isWechatInstalled()) {
                    shareHelper!!.shareTo(ShareChannel.MOMENTS)
                }
                EventTracker2.trackEvent("sharing", "public_share", "click_public_share_moments", null)
            }
            R.id.dialog_share_weibo -> {
                if (WbSdk.isWbInstall(getActivity())) {
                    shareHelper!!.shareTo(ShareChannel.WEIBO)
                } else {
                    ToastUtils.show(R.string.weibo_not_installed)
                }
                EventTracker2.trackEvent("sharing", "public_share", "click_public_share_Weibo", null)
            }
            R.id.dialog_share_qq -> {
                if (shareHelper!!.isQQInstalled()) {
                    shareHelper!!.shareTo(ShareChannel.QQ)
                }
                EventTracker2.trackEvent("sharing", "public_share", "click_public_share_QQ", null)
            }
            R.id.dialog_share_qzone -> {
                if (shareHelper!!.isQQInstalled()) {
                    shareHelper!!.shareTo(ShareChannel.QZONE)
                }
                EventTracker2.trackEvent("sharing", "public_share", "click_public_share_QZone", null)
            }
            R.id.dialog_share_link -> {
                // Copy link is requested by passing a null channel to shareTo.
                shareHelper!!.shareTo(null)
                EventTracker2.trackEvent("sharing", "public_share", "click_public_share_copylink", null)
            }
            R.id.dialog_share_stop -> {
                shareHelper!!.stopShare()
                EventTracker2.trackEvent("sharing", "public_share", "click_public_share_stop", null)
            }
            R.id.dialog_share_dismiss -> dismiss()
            R.id.share_to_homepage_layout -> {
                EventTracker2.trackEvent("discover", "click_publish", "", null)
                // Opens the preview for this note's guid and then dismisses, which also cancels
                // pending requests tagged with this class.
                context.startActivity(PreviewNoteWebActivity.newIntent(context, guid))
                dismiss()
            }
            // In this alert the negative button carries the confirm label and sends the unpublish
            // request. The positive button is labelled cancel and only closes the alert.
            R.id.publish_note_decor_txt ->
                ENAlertDialogBuilder(v.context)
                    .setMessage(R.string.unpublish_confirm_dialog_title)
                    .setNegativeButton(R.string.confirm) { _, _ ->
                        var token = ""
                        // If reading the account throws, the request still goes out with an empty
                        // auth header.
                        try {
                            val accountManager = AppGlobals.accountManager()
                            val account = accountManager.account.info()
                            token = account.authToken ?: ""
                        } catch (e: Exception) {
                        }
                        // A failed request is ignored: no message is shown and the dialog stays as
                        // it was.
                        RequestManager.getInstance().post()
                                .addHeader("auth", token)
                                .addParam("noteGuid", getGuid())
                                .url(AppGlobals.accountManager().account.info().serviceUrl + "/third/discovery/client/restful/public/blog-note/unpublish")
                                .execute(object : ResponseCallback {
                                    override fun onFailure(code: Int, errorMsg: String) {}
                                    override fun onSuccess(code: Int, data: String) {
                                        ToastUtils.show(R.string.unpublish_suc_toast)
                                        // On success the homepage block is reset to the
                                        // unpublished look before the sheet is dismissed.
                                        updatePublishState(false)
                                        dismiss()
                                    }
                                })
                    }
                    .setPositiveButton(R.string.cancel, DismissClickListener)
                    .create()
                    .show()
            else -> {
            }
        }
    }

    /**
     * 获取和新笔记进行分享相关的事件(如果有的话)
     */
    @RxBusSubscribe
    @Keep
    fun shareBusEvent(shareBusBean: ShareBusBean) {
        // Only a success event closes the sheet; any other event leaves it open.
        if (shareBusBean.isShareSuccess) {
            //成功的话,就取消整个分享的界面
            dismiss()
        }
    }

    companion object {

        /**
         * instance is written only by showShareDialog and cleared only by dismiss. The static
         * helpers below read it to reach the open dialog.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: ShareNoteDialog? = null
            private set

        @JvmStatic
        fun checkBlogNoteExists(noteGuid: String?) {
            // The token is read before the null check, and a failed account lookup leaves it
            // empty.
            var token = ""
            try {
                val accountManager = AppGlobals.accountManager()
                val account = accountManager.account.info()
                token = account.authToken ?: ""
            } catch (e: Exception) {
            }

            // A null guid sends no request and starts no spinner.
            if (noteGuid == null) {
                return
            }
            var loadingView: ImageView? = null
            val currentDialog: ShareNoteDialog? = instance
            // The spinner runs only when the stored dialog is on screen. Otherwise loadingView
            // stays null and ExistsCallback receives null.
            if (currentDialog != null && currentDialog.isShowing) {
                // 查询期间转动加载图标
                loadingView = currentDialog.findViewById<ImageView>(R.id.everhub_state_loading)!!
                // The icon rotates around the point 12dp by 12dp from its top-left corner. Each
                // turn takes 300 ms, and a repeat count of -1 repeats it without end.
                val rotateAnimation = RotateAnimation(0f, 360f, (DensityUtils.dpToPx(loadingView.context, 12) * 1f), (DensityUtils.dpToPx(loadingView.context, 12) * 1f))
                rotateAnimation.duration = 300
                rotateAnimation.repeatCount = -1
                loadingView.startAnimation(rotateAnimation)
            }
            RequestManager.getInstance().createFetcher()
                    .addHeader("auth", token)
                    .addParam("noteGuid", noteGuid)
                    .url(AppGlobals.accountManager().account.info().serviceUrl + "/third/discovery/client/restful/public/blog-note/exists")
                    .execute(ExistsCallback(loadingView))
        }

        @JvmStatic
        fun updateHomepageVisibility(guid: String, forceCheck: Boolean) {
            // With forceCheck false, the entry stays visible only if the
            // discovery_homepage_visible preference is true and the entry is already visible. In
            // that case the existence check runs and the method returns. Every other path,
            // including forceCheck true, hides the entry. Both paths expect instance to be set.
            if (!forceCheck) {
                val homepageVisible = AppPreferenceStore.getInstance()
                        .getValue("discovery_homepage_visible", false)
                if (homepageVisible) {
                    val dialog = instance
                    val homepageLayout = dialog!!.findViewById<View>(R.id.share_to_homepage_layout)!!
                    if (homepageLayout.visibility == View.VISIBLE) {
                        checkBlogNoteExists(guid)
                        return
                    }
                }
            }

            val dialog = instance
            val homepageLayout = dialog!!.findViewById<View>(R.id.share_to_homepage_layout)!!
            homepageLayout.visibility = View.GONE
        }

        @JvmStatic
        fun showShareDialog(activity: Activity, guid: String, title: String?, published: Boolean, direct: Boolean, mode: ShareMode) {
            try {
                // A blank username sends the user to login, and no dialog is created.
                if (TextUtils.isEmpty(AppGlobals.accountManager().account.info().username())) {
                    LoginHelper.startLogin(activity)
                    return
                }
                // The new dialog replaces any earlier reference before show() triggers its
                // onCreate.
                instance = ShareNoteDialog(activity, guid, title, published, mode)
                instance!!.show()
            } catch (e: Exception) {
                // A failure while reading the account or showing the dialog returns before either
                // publish-state lookup runs.
                e.printStackTrace()
                return
            }
            // Runs only once the dialog is shown, though the callbacks may still meet a null or
            // stale instance.
            if (direct) {
                // With direct, the note's share info is requested and PublishStateCallback handles
                // the answer. Otherwise updateHomepageVisibility(guid, true) hides the homepage
                // entry.
                NoteApiClient().requestShareInfo(guid).subscribe(PublishStateCallback(guid))
            } else {
                updateHomepageVisibility(guid, true)
            }
        }
    }
}

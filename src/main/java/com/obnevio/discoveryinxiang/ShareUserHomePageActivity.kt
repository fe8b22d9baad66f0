/*
 * Shows a preview card of a user's home page (background, avatar, counts, an optional recent-note
 * image and a QR code) and lets the user share it or save it as a screenshot. launch packs the
 * share info, the user info and a note bitmap into the intent, and onCreate fills the views from
 * them. onCreate also draws a default QR from the share target URL and starts an async request for
 * a WeChat mini-app QR. WeChat and Moments shares need that second QR, so until it arrives the tap
 * is parked in pendingShareChannel and replayed from the network callback. Every share or save
 * first puts the right QR into the preview and then captures the scroll view into a bitmap.
 */
package com.obnevio.discoveryinxiang

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evernote.client.tracker.EventTracker2
import com.evernote.share.channel.ShareChannel
import com.evernote.share.model.ShareInfo
import com.evernote.ui.EvernoteActivity
import com.evernote.ui.avatar.AvatarImageView
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.phone.IntentUtil
import com.obnevio.login.AppGlobals
import com.evernote.util.ToastUtils
import com.obnevio.discoveryinxiang.helper.IntentBitmapHelper.BitmapCapture
import com.obnevio.discoveryinxiang.util.DiscoveryTracker
import com.obnevio.discoveryinxiang.model.EverHubShareUserInfo
import com.obnevio.discoveryinxiang.ui.ScrollShareView
import com.obnevio.verse.R
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class ShareUserHomePageActivity : EvernoteActivity(), View.OnClickListener {

    private lateinit var backgroundImage: ImageView
    private lateinit var avatarImage: AvatarImageView
    private lateinit var nickNameText: TextView
    private lateinit var regTimeText: TextView
    private lateinit var descText: TextView
    private lateinit var publicNotesNumText: TextView
    private lateinit var fansNumText: TextView
    private lateinit var focusNumText: TextView
    private lateinit var likeNumText: TextView
    private lateinit var contentScrollView: NestedScrollView
    private lateinit var qrCodeImage: ImageView
    private lateinit var shareInfo: ShareInfo
    private lateinit var scrollShareView: ScrollShareView
    private lateinit var recentNoteGroup: Group
    private lateinit var bottomSpace: Space
    private lateinit var noteCaptureImage: ImageView

    /**
     * Latest capture of contentScrollView, rewritten on each share or save and handed either to
     * shareInfo or to the album button.
     */
    private var contentBitmap: Bitmap? = null
    /**
     * WeChat or Moments channel tapped before the mini-app QR was available; the network callback
     * replays it and then clears it.
     */
    private var pendingShareChannel: ShareChannel? = null
    /**
     * QR drawn locally from the share target URL, used for saving and for every channel except
     * WeChat and Moments.
     */
    private var defaultBitmap: Bitmap? = null
    /**
     * Mini-app QR decoded from the server reply; it stays null until a request succeeds, which is
     * how the share block tells whether it can share to WeChat yet.
     */
    private var wxQrBitmap: Bitmap? = null
    /**
     * Set while a QR request is in flight so repeated taps don't start parallel requests; each
     * ending path of requestWxQrCode resets it.
     */
    private var qrRequesting = false

    /**
     * With isWx true and no mini-app QR yet, the image view keeps whichever QR it showed before.
     */
    private fun showPreviewBitmap(isWx: Boolean) {
        if (isWx) {
            wxQrBitmap?.let {
                qrCodeImage.setImageBitmap(it)
            }
        } else {
            qrCodeImage.setImageBitmap(defaultBitmap)
        }
    }

    private fun captureContentBitmap() {
        contentBitmap = BitmapCapture.captureScrollView(contentScrollView)
    }

    /**
     * The QR must be swapped before the capture because the captured bitmap is what gets shared;
     * reversing the calls would share the previously shown QR.
     */
    private fun applyShareBitmap(isWx: Boolean) {
        showPreviewBitmap(isWx)
        captureContentBitmap()
        // The share goes out as an image of the captured card, and the same capture is converted
        // to bytes for the thumbnail.
        shareInfo.setMsgTypeToImg()
        shareInfo.bmp = contentBitmap
        shareInfo.thumbData = DisplayUtils.bitmapToBytes(contentBitmap, 307200)
    }

    /**
     * Only the close button is wired to this listener, and it just finishes the activity.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.close) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_user_home_page)

        backgroundImage = findViewById(R.id.bg)
        avatarImage = findViewById(R.id.avatar)
        nickNameText = findViewById(R.id.nick_name)
        regTimeText = findViewById(R.id.reg_time)
        descText = findViewById(R.id.desc)
        scrollShareView = findViewById(R.id.scroll_share)
        publicNotesNumText = findViewById(R.id.public_notes_num)
        contentScrollView = findViewById(R.id.nested_share_content)
        likeNumText = findViewById(R.id.tv_like_num)
        qrCodeImage = findViewById(R.id.qrcode_img)
        fansNumText = findViewById(R.id.tv_fans_num)
        focusNumText = findViewById(R.id.tv_focus_num)
        noteCaptureImage = findViewById(R.id.iv_note_capture)
        recentNoteGroup = findViewById(R.id.group_recently_note)
        bottomSpace = findViewById(R.id.bg_content_bottom)

        findViewById<View>(R.id.close).setOnClickListener(this)

        // Both extras are cast to non-null types, so the activity must be started through launch,
        // which puts them under these keys.
        shareInfo = intent.getSerializableExtra("extra_share_info") as ShareInfo

        val shareUserInfo =
            intent.getSerializableExtra("extra_share_user_info") as EverHubShareUserInfo

        Glide.with(backgroundImage)
            .load(shareUserInfo.userInfo.backgroundImageUrl)
            .apply(
                RequestOptions()
                    .transform(RoundedCorners(IntentUtil.dpToPx(this, 16.0f)))
            )
            .into(backgroundImage)

        avatarImage.loadImage(shareUserInfo.userInfo.avatarUrl)

        val name = shareUserInfo.userInfo.nickname
        if (!TextUtils.isEmpty(name)) {
            nickNameText.text = name
        }

        val registerTime = shareUserInfo.userInfo.registerTime
        val df = SimpleDateFormat("yyyy年MM月")
        val date = Date(registerTime)

        // Registration month and introduction are shown only when the card belongs to the
        // signed-in account; for anyone else the date is INVISIBLE, still taking up its space,
        // while the description is GONE.
        if (shareUserInfo.userInfo.userId == AppGlobals.accountManager().account.userId) {
            regTimeText.text = "${df.format(date)}开始使用印象笔记"
            descText.text = shareUserInfo.userInfo.introduction
            regTimeText.visibility = View.VISIBLE
            // The description is hidden when the introduction is empty or only whitespace.
            descText.visibility =
                if (TextUtils.isEmpty(descText.text.toString().trim())) View.GONE else View.VISIBLE
        } else {
            regTimeText.visibility = View.INVISIBLE
            descText.visibility = View.GONE
        }

        // Counts of 100000 or more collapse to a fixed label, so 123456 shows "99999+" while 99999
        // shows "99999"; all four counts follow this rule.
        fansNumText.text = when (shareUserInfo.followedCount) {
            null -> "0"
            in 100000..Int.MAX_VALUE -> "99999+"
            else -> shareUserInfo.followedCount.toString()
        }
        focusNumText.text = when (shareUserInfo.followingCount) {
            null -> "0"
            in 100000..Int.MAX_VALUE -> "99999+"
            else -> shareUserInfo.followingCount.toString()
        }
        publicNotesNumText.text = when (shareUserInfo.publishNoteCount) {
            null -> "0"
            in 100000..Int.MAX_VALUE -> "99999+"
            else -> shareUserInfo.publishNoteCount.toString()
        }
        likeNumText.text = when (shareUserInfo.likeAndSaveCount) {
            null -> "0"
            in 100000..Int.MAX_VALUE -> "99999+"
            else -> shareUserInfo.likeAndSaveCount.toString()
        }

        // The source tag is joined with & when the URL already has a query and with ? otherwise,
        // so x/y becomes x/y?page_source=... and x/y?a=1 becomes x/y?a=1&page_source=...
        val targetUrl = shareInfo.targetUrl
        val temp = DisplayUtils.createQrCode(
            "$targetUrl${if (targetUrl?.contains("?") == true) {
                "&"
            } else {
                "?"
            }}page_source=android_shitang_share_card",
            DisplayUtils.dpToPx(57f),
            DisplayUtils.dpToPx(57f),
            null,
            null,
            "0",
            resources.getColor(R.color.black),
            resources.getColor(R.color.yxcommon_day_ffffff)
        )

        defaultBitmap = temp

        // The default QR shows at once, while the mini-app QR is fetched in the background so it
        // is ready before the user picks WeChat.
        showPreviewBitmap(false)

        requestWxQrCode()

        // Returns the ShareInfo to share now, or null when a WeChat or Moments share has to wait
        // for the mini-app QR.
        scrollShareView.shareBlock = { channel, shareType, logStr ->
            EventTracker2.trackEvent("discover", "homepage_detail", shareType)
            if (channel == ShareChannel.MOMENTS || channel == ShareChannel.WECHAT) {
                // 特殊渠道需要二维码，没拿到二维码之前，先拦截分享事件，拿到之后再分享
                pendingShareChannel = channel
                // 二维码位图不为空，说明已经拿到二维码了
                val proxyAvailable = wxQrBitmap != null
                // The event is tracked before the availability check, so a deferred share is
                // logged at the tap and not when it is replayed.
                trackFinish(logStr)
                if (proxyAvailable) {
                    pendingShareChannel = null
                    applyShareBitmap(true)
                    shareInfo
                } else {
                    ToastUtils.show(R.string.please_wait)
                    // Retries here, for example after an earlier failure; if a request is still
                    // running, the qrRequesting guard turns this into a no-op.
                    requestWxQrCode()
                    null
                }
            } else {
                // Picking another channel drops any WeChat share that is still waiting, so a late
                // QR reply won't trigger it.
                pendingShareChannel = null
                trackFinish(logStr)
                applyShareBitmap(false)
                shareInfo
            }
        }

        // Saving always uses the default QR and returns a fresh capture of the card.
        scrollShareView.addSaveToAlbumButton(shareInfo.title, {
            trackFinish("save")
            showPreviewBitmap(false)
            captureContentBitmap()
            contentBitmap
        })

        // Bitmap stored by launch through BitmapCapture; when present, the recent-note block
        // replaces the bottom spacer.
        val noteBitmap = BitmapCapture.getBitmap(intent)

        if (noteBitmap != null) {
            noteCaptureImage.setImageBitmap(noteBitmap)
            bottomSpace.visibility = View.GONE
            recentNoteGroup.visibility = View.VISIBLE
        } else {
            bottomSpace.visibility = View.VISIBLE
            recentNoteGroup.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Makes the status and navigation bars transparent and lets the layout draw under them,
        // with light navigation-bar icons.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = resources.getColor(android.R.color.transparent)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        window.navigationBarColor = resources.getColor(android.R.color.transparent)
    }

    private fun trackFinish(operation: String?) {
        DiscoveryTracker.track("share_finish_card_finish", null, operation, null)
    }

    /**
     * Posts shareInfo.wxMiniAppPath to the server and stores the returned QR in shareInfo.wxQrCode
     * and wxQrBitmap.
     */
    private fun requestWxQrCode() {
        if (qrRequesting) {
            return
        }
        qrRequesting = true
        try {
            val pmToken = AppGlobals.accountManager().account.authToken

            // The path is split at ? into page and scene, and the page loses its first character,
            // so /pages/user?id=7 gives page pages/user and scene id=7. A path without ? makes
            // paramPair[1] throw, and the outer catch then resets the flag without sending a
            // request.
            val paramPair = shareInfo.wxMiniAppPath.split("\\?".toRegex()).toTypedArray()
            val params = JSONObject()
            params.put("scene", paramPair[1])
            params.put("page", paramPair[0].substring(1))
            val jsonParam = JSONObject()
            jsonParam.put("params", params)
            val body = jsonParam.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            val okHttpClient = OkHttpClient()
            val requestBuilder = Request.Builder()
            requestBuilder.addHeader("auth", pmToken)
            requestBuilder.url(account.info().serviceUrl + "/third/discovery/client/restful/public/wx-mini-app/qr-code")
            requestBuilder.method("POST", body)
            val call = okHttpClient.newCall(requestBuilder.build())
            // Callbacks run on an OkHttp thread, so the view and share work below is posted with
            // runOnUiThread.
            call.enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    var jsonRes: JSONObject? = null
                    try {
                        jsonRes = JSONObject(response.body!!.string())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    // A body that fails to read or parse ends the request with nothing stored, and
                    // the next WeChat tap asks again.
                    if (jsonRes == null) {
                        qrRequesting = false
                        return
                    }
                    val token = jsonRes.optString("qrcode")
                    runOnUiThread {
                        // The qrcode field is Base64. BitmapFactory returns null if the bytes are
                        // not an image, which leaves wxQrBitmap null so WeChat shares keep
                        // waiting.
                        shareInfo.wxQrCode = android.util.Base64.decode(token, android.util.Base64.DEFAULT)
                        wxQrBitmap = BitmapFactory.decodeByteArray(
                            shareInfo.wxQrCode,
                            0,
                            shareInfo.wxQrCode.size
                        )
                        // 正好二维码请求完成的时候，预览图上没有二维码，帮助用户生成预览图
                        if (pendingShareChannel != null) {
                            // A share parked by the share block is finished here: the card is
                            // recaptured with the mini-app QR and sent to the saved channel. The
                            // channel is cleared first so the share is sent only once.
                            applyShareBitmap(isWx = true)
                            val qChannel = pendingShareChannel!!
                            pendingShareChannel = null
                            scrollShareView.shareToChannel(
                                this@ShareUserHomePageActivity,
                                shareInfo,
                                qChannel
                            )
                        }
                        qrRequesting = false
                    }
                }

                // A network failure only resets the flag and shows a toast; any parked channel
                // stays set and is replayed by a later successful request.
                override fun onFailure(call: Call, exception: IOException) {
                    qrRequesting = false
                    ToastUtils.show(R.string.net_error)
                }
            })
        } catch (e: Exception) {
            qrRequesting = false
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun launch(
            context: Context,
            shareInfo: ShareInfo,
            shareUserInfo: EverHubShareUserInfo
        ) {
            val intent = Intent(context, ShareUserHomePageActivity::class.java)
            // The bitmap is moved out of shareInfo into BitmapCapture before shareInfo goes in as
            // a serializable extra, so the extra carries no bitmap; onCreate reads it back with
            // BitmapCapture.getBitmap.
            BitmapCapture.putBitmap(intent, shareInfo.bmp)
            DiscoveryTracker.track("share_finish_card_previewshow", null, null, null)
            shareInfo.bmp = null
            intent.putExtra("extra_share_info", shareInfo)
            intent.putExtra("extra_share_user_info", shareUserInfo)
            context.startActivity(intent)
        }
    }
}

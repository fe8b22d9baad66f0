/*
 * Shows a horizontally scrolling row of share channels inflated from scroll_share, sizes each
 * channel label from the screen width, and turns taps into share actions. Construction inflates
 * the layout, sizes the labels and makes this view the click listener of every child already in
 * ll_share. onClick maps the tapped id to a ShareChannel, asks shareBlock for a ShareInfo, and
 * hands both to ShareData. addSaveToAlbumButton inserts one more channel, whose own listener saves
 * a bitmap to the gallery. resetWidth is computed during construction, so it is set before
 * addSaveToAlbumButton reads it.
 */
package com.obnevio.discoveryinxiang.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.share.channel.ShareChannel
import com.evernote.share.model.ShareInfo
import shared.app.analytics.log.helper.ActivityHelper
import com.obnevio.discoveryinxiang.helper.IntentBitmapHelper
import com.obnevio.share.core.ShareData
import com.obnevio.verse.R
import kotlin.math.roundToInt
import kotlin.properties.Delegates

class ScrollShareView : HorizontalScrollView, View.OnClickListener {

    /**
     * Minimum label width in pixels, written by adjustChannelWidths; reading it before the first
     * calculation throws, which the constructor avoids by calling adjustChannelWidths at once.
     */
    private var resetWidth by Delegates.notNull<Int>()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen width can change with rotation, so label widths are recomputed from the new
        // display metrics.
        adjustChannelWidths()
    }

    private fun adjustChannelWidths() {
        val widthPixels = resources.displayMetrics.widthPixels
        // Usable width is the screen minus 13 dp on each side, split into 5.4 slots; for example,
        // 1080 px with 13 dp mapped to 39 px gives (1080 - 78) / 5.4 = 185.6, rounded to 186.
        resetWidth = (((widthPixels - ActivityHelper.dipToPx(context, 13) * 2) / 5.4)).roundToInt()
        for (i in 0 until findViewById<LinearLayout>(R.id.ll_share).childCount) {
            val child = findViewById<LinearLayout>(R.id.ll_share).getChildAt(i)
            // Only TextView children are resized, and each gets the larger of resetWidth and its
            // measured text width, so a long label is never cut off.
            if (child is TextView) {
                val layoutParams = child.layoutParams
                var imgWidth = resetWidth
                child.paint.let {
                    val width = it.measureText(child.text.toString()).toInt()
                    if (imgWidth < width) imgWidth = width
                }
                layoutParams.width = imgWidth
                child.layoutParams = layoutParams
            }
        }
    }

    override fun onClick(v: View?) {
        var channel: ShareChannel? = null
        var eventName: String? = null
        var channelName: String? = null

        // Ids other than the five channel buttons leave channel null, so the tap does nothing.
        when (v?.id) {
            R.id.tv_share_wechat -> {
                channel = ShareChannel.WECHAT
                eventName = "click_share_wechat"
                channelName = "weixin"
            }
            R.id.tv_share_moment -> {
                channel = ShareChannel.MOMENTS
                eventName = "click_share_moment"
                channelName = "pengyouquan"
            }
            R.id.tv_share_weibo -> {
                channel = ShareChannel.WEIBO
                eventName = "click_share_weibo"
                channelName = "weibo"
            }
            R.id.tv_share_qq -> {
                channel = ShareChannel.QQ
                eventName = "click_share_qq"
                channelName = "qq"
            }
            R.id.tv_share_qzone -> {
                channel = ShareChannel.QZONE
                eventName = "click_share_qzone"
                channelName = "qzone"
            }
        }
        // Sharing happens only when shareBlock is set and returns a non-null ShareInfo; the event
        // and channel names are passed along for the callback's use.
        channel?.let { channels ->
            shareBlock?.invoke(channels, eventName, channelName)?.let { info ->
                shareToChannel(context, info, channels)
            }
        }
    }

    /**
     * Set by the host to build the ShareInfo for the tapped channel; returning null cancels the
     * share.
     */
    var shareBlock: ((ShareChannel, eventName: String?, channelName: String?) -> ShareInfo?)? = null

    /**
     * Adds a "save to album" channel that stores the bitmap returned by [clickEvent] in the gallery.
     */
    fun addSaveToAlbumButton(shareTitle: String?, clickEvent: () -> Bitmap?) {
        val textView = TextView(context)
        textView.setTextAppearance(textView.context, R.style.style_ever_hub_share_channel)
        var imgWidth = resetWidth
        val textWidth = textView.paint.measureText(textView.resources.getString(R.string.ever_hub_save_to_album)).toInt()
        if (imgWidth < textWidth) imgWidth = textWidth
        textView.layoutParams = LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        textView.gravity = Gravity.CENTER
        textView.setText(R.string.ever_hub_save_to_album)
        val drawable = textView.resources.getDrawable(R.mipmap.ic_share_save_album)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        textView.setCompoundDrawables(null, drawable, null, null)
        textView.setOnClickListener(ShareButtonClickListener(this, R.string.ever_hub_save_to_album,
                R.mipmap.ic_share_save_album, { // click
            // Without storage permission this tap only requests it, with no callback, and saves
            // nothing, so a later tap must perform the save.
            if (!PermissionManager
                            .getInstance()
                            .isGranted(Permission.STORAGE)) {
                PermissionManager
                        .getInstance()
                        .requestPermission(Permission.STORAGE, null)
            } else {
                // has permission saving to album
                val context = context
                if (context is Activity) {
                    // The tip is shown before clickEvent runs and dismissed after it returns, so
                    // the bitmap is produced synchronously within the click.
                    IntentBitmapHelper.showTip(context, R.string.ever_hub_saving, true, null)
                }
                val bitmap = clickEvent()
                IntentBitmapHelper.dismissTip()
                if (bitmap != null) {
                    // A null title, or one longer than 50 characters, falls back to a fixed
                    // default; a 60-character title is replaced, while a 50-character one is kept.
                    val title = shareTitle?.let {
                        if (it.length <= 50) {
                            it
                        } else {
                            "示例相册"
                        }
                    } ?: "示例相册"
                    // insertImage returns null when the insert fails, and in that case no
                    // confirmation tip is shown.
                    val savedUri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, title, title)
                    val context1 = context
                    if (savedUri != null && context1 is Activity) {
                        IntentBitmapHelper.showTip(context1, R.string.ever_hub_saved_to_album, false) {
                            it?.finish()
                        }
                    }
                }
            }

        })
        )
        // Inserted at index 5, after the channels wired in the constructor, so ll_share needs at
        // least five children; this button keeps its own listener instead of onClick.
        findViewById<LinearLayout>(R.id.ll_share).addView(textView, 5)
    }

    /**
     * Nothing is shared when the context is not an Activity.
     */
    fun shareToChannel(context: Context?, shareInfo: ShareInfo, shareChannels: ShareChannel) {
        (context as? Activity)?.let {
            ShareData.getInstance().share(it, shareChannels, shareInfo)
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here; the layout is attached to this view, then sized,
     * then every ll_share child gets this view as its click listener.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.scroll_share, this, true)
        adjustChannelWidths()
        for (i in 0 until findViewById<LinearLayout>(R.id.ll_share).childCount) {
            findViewById<LinearLayout>(R.id.ll_share).getChildAt(i).setOnClickListener(this)
        }
    }
}

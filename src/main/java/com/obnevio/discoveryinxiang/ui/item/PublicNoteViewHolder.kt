/*
 * Binds one public note feed item to a recyclable list row and wires that row's unpublish and
 * reply-permission network actions. bind() fills every view from a NoteFeedsItem. The flags set by
 * hideDiscovery, hideAuthor and setSearchMode decide which branches it takes, so they must be set
 * before bind runs. The click handlers built in bind capture that item. Two nested listeners send
 * authenticated POSTs. Their callbacks hop back to the UI thread through View.post. The reply
 * callback also checks boundItem so that a recycled row is not given another note's icon.
 */
package com.obnevio.discoveryinxiang.ui.item

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evernote.android.multishotcamera.util.ViewUtil
import com.evernote.client.tracker.EventTracker2
import com.evernote.config.AppPreferenceStore
import com.evernote.ui.HomePageActivity
import com.evernote.ui.avatar.AvatarImageView
import com.obnevio.login.AppGlobals
import com.evernote.util.LocaleUtil
import com.google.gson.Gson
import com.sina.weibo.sdk.utils.UIUtils
import com.obnevio.discoveryinxiang.EverHubNoteDetailWebActivity
import com.obnevio.discoveryinxiang.model.NoteFeedsItem
import com.obnevio.discoveryinxiang.model.SearchResultNoteInfo
import com.obnevio.discoveryinxiang.model.SetReplyPermissionRequest
import com.obnevio.discoveryinxiang.ui.SwipeView
import com.obnevio.verse.R
import helper.android.display.DensityUtils
import com.evernote.shared.base.core.logging.Logger2
import app.http.RequestManager as HttpClient
import requests.Fetcher as PostRequestBuilder
import lib.common.http.callback.ResponseCallback

class PublicNoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Only hideDiscovery sets this, and nothing in the class resets it to false, so it stays in
     * force for every later bind of this holder.
     */
    private var discoveryHidden: Boolean = false
    private var authorHidden: Boolean = false
    private var searchMode: Boolean = false
    /**
     * Null is allowed: the row and category click handlers call it through a safe call and then do
     * nothing.
     */
    private var listener: NoteActionListener? = null
    /**
     * This is the item from the latest bind. ReplyPermissionCallback compares it by identity to
     * tell whether the row still shows the note whose permission changed.
     */
    private var boundItem: NoteFeedsItem? = null

    /**
     * This is the usable text width: the screen width minus 32dp. For example, at 1080px and
     * density 3 it is 1080 - 96 = 984px. imageTextWidth then takes 148dp more for the snapshot,
     * giving 984 - 444 = 540px.
     */
    private var fullWidth: Int = view.resources.displayMetrics.widthPixels - DensityUtils.dip2px(view.context, 32)

    // width left for the text when a snapshot image is shown
    private var imageTextWidth: Int = fullWidth - DensityUtils.dip2px(view.context, 148)

    /**
     * The raw count picks the plural form, and formatCount supplies the displayed number.
     */
    private fun setCountText(view: TextView, plurals: Int, count: Int) {
        view.text = view.resources.getQuantityString(plurals, count, EverHubNoteDetailWebActivity.formatCount(count))
    }

    /**
     * This only works when the view's parent is a ConstraintLayout. Any other params type makes
     * the cast throw, and the exception is logged while the margin stays unchanged. Assigning
     * layoutParams back is what makes the new margin take effect.
     */
    private fun setBottomMargin(bottomMargin: Int, view: View) {
        try {
            val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = bottomMargin
            view.layoutParams = layoutParams
        } catch (e: Exception) {
            Logger2.instance.log(6, null, e, null)
        }

    }

    @JvmField
    var swipeView: SwipeView = view.findViewById(R.id.swipe_view)

    @JvmField
    var clipperLogo: ImageView = view.findViewById(R.id.from_wechat_clipper_logo)

    @JvmField
    var avatar: AvatarImageView = view.findViewById(R.id.avatar)

    @JvmField
    var nickName: TextView = view.findViewById(R.id.nick_name)

    @JvmField
    var title: TextView = view.findViewById(R.id.title)

    @JvmField
    var image: ImageView = view.findViewById(R.id.img)

    @JvmField
    var recommendLogo: ImageView = view.findViewById(R.id.recommend_logo)

    @JvmField
    var recommendDesc: TextView = view.findViewById(R.id.recommend_desc)

    @JvmField
    var category: TextView = view.findViewById(R.id.cate)

    @JvmField
    var savedTimes: TextView = view.findViewById(R.id.saved_times)

    @JvmField
    var likedTimes: TextView = view.findViewById(R.id.liked_times)

    @JvmField
    var description: TextView = view.findViewById(R.id.desc)

    @JvmField
    var auditPendingLayout: View = view.findViewById(R.id.audit_pending_layout)

    @JvmField
    var unpublishButton: View = view.findViewById(R.id.unpublish_btn)

    /**
     * This is internal rather than private so that the nested callback can change the icon after
     * the server confirms a change.
     */
    @JvmField
    internal var commentSwitch: ImageView = view.findViewById(R.id.item_comment_switch)

    /**
     * A null item returns at once and leaves the views showing whatever the last bind put there.
     * Otherwise every view is set in both branches, because a reused holder still carries the
     * previous item's state.
     */
    fun bind(item: NoteFeedsItem?, slidable: Boolean, permission: SetReplyPermissionRequest.Permission?,
             unpublishRunnable: Runnable?) {
        if (item == null) {
            return
        }
        boundItem = item

        // Rows awaiting audit can never be swiped open. close() resets a row that was left open
        // before it was recycled.
        swipeView.setIsSlideable(slidable && !item.isAuditPending)
        swipeView.close()

        clipperLogo.visibility = if (item.isWechatClipperType) View.VISIBLE else View.GONE
        // Only the drawable changes with language; visibility is set separately just above.
        clipperLogo.setImageResource(if (LocaleUtil.isChinese()) R.drawable.everhub_clipper_logo else R.drawable.everhub_clipper_logo_en)
        auditPendingLayout.visibility = if (item.isAuditPending) View.VISIBLE else View.GONE
        // avatar and name
        if (authorHidden) {
            avatar.visibility = View.GONE
            nickName.visibility = View.GONE
        } else {
            avatar.visibility = View.VISIBLE
            nickName.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(item.userAvatarUrl)) {
                Glide.with(avatar).load(item.userAvatarUrl).into(avatar)
            } else {
                // Clearing the Glide target cancels any load still pending for the previous item,
                // so that image cannot arrive late in this row.
                Glide.with(avatar).clear(avatar)
                avatar.setImageDrawable(null)
            }

            if (!TextUtils.isEmpty(item.userNickname)) {
                nickName.text = item.userNickname
            } else {
                nickName.text = ""
            }
        }

        // title and description
        if (searchMode && item is SearchResultNoteInfo) {
            val itemCopy = item
            if (!TextUtils.isEmpty(item.spannedTitle)) {
                if (!TextUtils.isEmpty(item.spannedDescription)) {
                    title.maxLines = 2
                } else {
                    title.maxLines = 3
                }
                title.text = itemCopy.spannedTitle
                // The title/description layout for highlighted search titles is left to the
                // pre-draw listener, which gets this holder and the item.
                title.viewTreeObserver.addOnPreDrawListener(SpannedTitlePreDrawListener(this, item, itemCopy))
            } else {
                title.text = ""
                description.text = ""
            }
        } else if (!TextUtils.isEmpty(item.title)) {
            if (!TextUtils.isEmpty(item.description)) {
                title.maxLines = 2
            } else {
                title.maxLines = 3
            }
            title.text = item.title
            // This estimates how many lines the title needs as its one-line pixel width divided by
            // the available width, rounded up. For example, a 1300px title with no snapshot over
            // 984px gives ceil(1.32) = 2. With a snapshot over 540px it gives ceil(2.41) = 3.
            val expectLines: Double = Math.ceil((title.paint.measureText(item.title)/(if (TextUtils.isEmpty(item.snapshotUrl)) fullWidth else imageTextWidth)).toDouble())
            // The estimate is capped at title.maxLines, so 3 becomes 2 when a description exists.
            val lines: Int = if (expectLines > title.maxLines) title.maxLines else expectLines.toInt()
            // Title and description share three lines. A 2-line title leaves the description 1
            // line. A title with no description can take all 3 and leave it 0.
            description.maxLines = 3 - lines
            description.text = item.description
        } else {
            title.text = ""
            description.text = ""
        }

        // recommend discovery
        if ((discoveryHidden || !item.isInDiscovery)) {
            recommendLogo.visibility = View.GONE
            recommendDesc.visibility = View.GONE
        } else {
            recommendLogo.visibility = View.VISIBLE
            recommendDesc.visibility = View.VISIBLE
        }

        // category
        if (searchMode && item is SearchResultNoteInfo) {
            val itemCopy = item
            if (!TextUtils.isEmpty(itemCopy.userNickname)) {
                category.text = itemCopy.userNickname
                category.visibility = View.VISIBLE
                category.setTextColor(category.context.resources.getColor(R.color.gray_a6))
                category.setBackgroundResource(0)
                category.setPadding(0, 0, 0, 0)
            } else {
                category.visibility = View.GONE
            }
        } else if (!TextUtils.isEmpty(item.discoveryCategory)) {
            category.visibility = View.VISIBLE
            category.text = item.discoveryCategory
            category.setTextColor(category.context.resources.getColor(R.color.everhub_cate_click_text))
            category.setBackgroundResource(R.drawable.everhub_cate_click_bg_radio_4)
            val hPadding = ViewUtil.dpToPixels(category.context, 10f)
            val vPadding = ViewUtil.dpToPixels(category.context, 3f)
            category.setPadding(hPadding, vPadding, hPadding, vPadding)

            // The recommend, saved and liked views get a bottom margin equal to the chip's
            // vertical padding. The other branches do not set these margins.
            setBottomMargin(vPadding, itemView.findViewById(R.id.recommend_logo))
            setBottomMargin(vPadding, itemView.findViewById(R.id.recommend_desc))
            setBottomMargin(vPadding, itemView.findViewById(R.id.saved_times))
            setBottomMargin(vPadding, itemView.findViewById(R.id.liked_times))
        } else {
            category.visibility = View.GONE
        }

        // saved and liked counts
        if (item.savedCounter == 0) {
            savedTimes.visibility = View.GONE
        } else {
            savedTimes.visibility = View.VISIBLE
            setCountText(savedTimes, R.plurals.everhub_save, item.savedCounter)
        }
        // Like counts are shown only for search results with a positive count, so feed rows always
        // hide them.
        if (searchMode && item is SearchResultNoteInfo) {
            val itemCopy = item
            if (itemCopy.likedCounter > 0) {
                likedTimes.visibility = View.VISIBLE
                setCountText(likedTimes, R.plurals.everhub_like, itemCopy.likedCounter)
            } else {
                likedTimes.visibility = View.GONE
            }
        } else {
            likedTimes.visibility = View.GONE
        }

        // snapshot image
        if (!TextUtils.isEmpty(item.snapshotUrl)) {
            image.visibility = View.VISIBLE
            // Each snapshot gets a gray placeholder while loading and 4dp rounded corners.
            val options = RequestOptions()
            options.placeholder(R.drawable.default_gray_img_radius_4_dp)
            options.transform(RoundedCorners(UIUtils.dip2px(4, image.context)))
            Glide.with(image).load(item.snapshotUrl).apply(options).into(image)
        } else {
            image.visibility = View.GONE
        }

        // listener
        avatar.setOnClickListener { v ->
            HomePageActivity.startWithEncryptedUserId(v.context, item.encryptedUserId, "")
            // The profile tap is tracked with the note guid, not the user id.
            EventTracker2.trackEvent("discover", "shitang", "click_profile", "note_id=" + item.noteGuid)
        }
        nickName.setOnClickListener { v ->
            HomePageActivity.startWithEncryptedUserId(v.context, item.encryptedUserId, "")
            EventTracker2.trackEvent("discover", "shitang", "click_profile", "note_id=" + item.noteGuid)
        }
        itemView.setOnClickListener { v ->
            if (item.isAuditPending)
                // Taps on rows still awaiting audit are ignored, so no note-click event reaches
                // the listener.
                return@setOnClickListener
            listener?.onNoteClick(v, item.noteGuid)
        }
        // Both the category id and the display name go to the listener, and it fires even when the
        // view shows a nickname in search mode.
        category.setOnClickListener { v -> listener?.onCategoryClick(v, item.discoveryCategoryId, item.discoveryCategory) }


        //listener of unpublish
        unpublishButton.setOnClickListener(UnpublishListener(this, item, unpublishRunnable))

        // The stored preference defaults to true when it has never been written, so the switch
        // shows unless the value was set to false.
        if (AppPreferenceStore.getInstance().getBoolean("everhub_comment_enable", true)) {
            commentSwitch.visibility = View.VISIBLE
            commentSwitch.setImageResource(
                    if(item.isRepliable) {
                        if (LocaleUtil.isChineseLocale()) R.drawable.everhub_item_comment_enable else R.drawable.everhub_item_comment_enable_eng
                    }else {
                        if (LocaleUtil.isChineseLocale()) R.drawable.everhub_item_comment_disable else R.drawable.everhub_item_comment_disable_eng
                    })
            if (AppPreferenceStore.getInstance().getBoolean("everhub_comment_enable", true)) {
                commentSwitch.alpha = 1.0f
                commentSwitch.isEnabled = true

            } else {
                commentSwitch.alpha = 0.3f
                commentSwitch.isEnabled = false
            }
            // A new ReplyPermissionListener is made on each bind, so its pending requested value
            // belongs to this item only.
            commentSwitch.setOnClickListener(ReplyPermissionListener(this, item))
        } else {
            commentSwitch.visibility = View.GONE
        }

        // This runs after the block above, so an explicit permission overrides its alpha and
        // enabled state. NO_ACCESS dims and disables the switch, READ_AND_WRITE restores it, and
        // any other level leaves it as set above.
        if (null != permission) {
            val p: String? = permission.permissionLevel
            if (TextUtils.equals(p, SetReplyPermissionRequest.PermissionLevel.NO_ACCESS.name)) {
                commentSwitch.alpha = 0.3f
                commentSwitch.isEnabled = false
            }else if (TextUtils.equals(p, SetReplyPermissionRequest.PermissionLevel.READ_AND_WRITE.name)) {
                commentSwitch.alpha = 1.0f
                commentSwitch.isEnabled = true
            }
        }

    }

    fun hideDiscovery() {
        discoveryHidden = true
    }

    /**
     * It returns the holder so that callers can chain it right after construction.
     */
    fun setSearchMode(): PublicNoteViewHolder {
        searchMode = true
        return this
    }

    fun hideAuthor() {
        authorHidden = true
    }

    fun setListener(l: NoteActionListener?) {
        listener = l
    }

    /**
     * Each tap posts the note guid with the account's auth token to the unpublish endpoint under
     * the user's service URL. Only a successful reply runs the caller's runnable.
     */
    private class UnpublishListener(private val holder: PublicNoteViewHolder,
                            private val item: NoteFeedsItem, private val runnable: Runnable?) : View.OnClickListener {

        override fun onClick(v: View) {
            var auth = ""
            // If reading the token throws, the request is still sent with an empty auth header.
            try {
                auth = AppGlobals.accountManager().account.authToken
            } catch (e: Exception) {
            }

            val request = HttpClient.getInstance().post()
                    .addHeader("auth", auth)
                    .addParam("noteGuid", item.noteGuid)
                    .url(AppGlobals.accountManager().account.user.serviceUrl + "/third/discovery/client/restful/public/blog-note/unpublish")
            (request as PostRequestBuilder).execute(UnpublishCallback())
        }

        private inner class UnpublishCallback : ResponseCallback {
            override fun onSuccess(statusCode: Int, response: String?) {
                if (null != runnable) {
                    // Posting through the button runs the runnable on the view's UI thread,
                    // whatever thread the HTTP callback arrives on.
                    holder.unpublishButton.post(runnable)
                }
            }

            override fun onFailure(statusCode: Int, message: String?) {
            }
        }
    }

    /**
     * It toggles the note between allowing and blocking replies. The request targets the opposite
     * of the item's current isRepliable.
     */
    private class ReplyPermissionListener(private val holder: PublicNoteViewHolder,
                            private val item: NoteFeedsItem) : View.OnClickListener {

        /**
         * This holds the value asked for in the latest click until the reply arrives. A second
         * click before then overwrites it.
         */
        private var requestedRepliable: Boolean = false

        override fun onClick(v: View) {
            var auth = ""
            try {
                auth = AppGlobals.accountManager().account.authToken
            } catch (e: Exception) {
            }

            val seletedStatus: String
            val permissionRequest = SetReplyPermissionRequest()
            val permission = permissionRequest.permission
            permission.targetType = SetReplyPermissionRequest.TargetType.BLOG_NOTE.name
            permission.targetId = item.noteGuid
            // A repliable note is switched to NO_ACCESS and a closed one to READ_AND_WRITE. The
            // JSON body carries the target type BLOG_NOTE, the note guid and that level.
            if (item.isRepliable){
                seletedStatus =  SetReplyPermissionRequest.PermissionLevel.NO_ACCESS.name
            }else {
                seletedStatus =  SetReplyPermissionRequest.PermissionLevel.READ_AND_WRITE.name
            }
            permission.permissionLevel = seletedStatus
            requestedRepliable = !item.isRepliable
            val request = HttpClient.getInstance().post()
                    .addHeader("auth", auth)
                    .body(Gson().toJson(permissionRequest, SetReplyPermissionRequest::class.java))
                    .json(true)
                    .url(AppGlobals.accountManager().account.user.serviceUrl + "/third/discovery/client/restful/public/blog-reply/permission")
            (request as PostRequestBuilder).execute(ReplyPermissionCallback())
        }

        private inner class ReplyPermissionCallback : ResponseCallback {
            override fun onSuccess(statusCode: Int, response: String?) {
                // The local flag is set to the requested level only after the server accepts the
                // change, so the icon follows the confirmed state. Two quick taps both send the
                // same target level before either reply arrives.
                holder.commentSwitch.post {
                    item.isRepliable = requestedRepliable
                    // The item object is updated even when the row is reused, so a later bind of
                    // that item shows the new state. The icon changes only if this holder still
                    // shows the same instance.
                    if (holder.boundItem === item) {
                        holder.commentSwitch.setImageResource(
                                if (item.isRepliable) {
                                    if (LocaleUtil.isChineseLocale()) R.drawable.everhub_item_comment_enable else R.drawable.everhub_item_comment_enable_eng
                                } else {
                                    if (LocaleUtil.isChineseLocale()) R.drawable.everhub_item_comment_disable else R.drawable.everhub_item_comment_disable_eng
                                })
                    }
                }
            }

            override fun onFailure(statusCode: Int, message: String?) {
            }
        }
    }
}

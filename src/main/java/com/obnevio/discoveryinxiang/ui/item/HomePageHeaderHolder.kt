/*
 * Fills the header row of a user home page list: avatar, background, nickname, introduction,
 * following, follower and like counts, the public note count, a follow button for other users and
 * a comment permission toggle for the owner. The init block finds every view once and wires the
 * toolbar, and bindUser then fills the views for one BlogUser in either the owner or the visitor
 * layout. Clicks on the header views go to one ProxyClickListener that setProxyListener supplies.
 * Toolbar back and menu clicks cast that same listener to HomePageActivity.
 */
package com.obnevio.discoveryinxiang.ui.item

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evernote.Evernote
import com.evernote.config.AppPreferenceStore
import com.evernote.ui.HomePageActivity
import com.evernote.ui.avatar.AvatarImageView
import com.evernote.util.LocaleUtil
import com.obnevio.discoveryinxiang.api.EverHubFollowApi
import com.obnevio.discoveryinxiang.helper.IntentBitmapHelper.setFollowNum
import com.obnevio.discoveryinxiang.model.BlogUser
import com.obnevio.discoveryinxiang.model.SetReplyPermissionRequest
import com.obnevio.discoveryinxiang.ui.EverHubFollowButton
import com.obnevio.verse.R

/**
 * Implements View.OnClickListener itself so that one onClick can forward every registered view
 * click to proxyListener.
 */
class HomePageHeaderHolder(@NonNull view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    private var backgroundImage: ImageView
    internal var toolbar: Toolbar
    private var avatarImage: AvatarImageView
    private var avatarForeground: ImageView
    private var nickNameText: TextView
    private var introductionText: TextView
    private var editButton: TextView
    private var openNotesTitle: TextView
    private var commentSwitch: ImageView
    private var followButton: EverHubFollowButton
    private var emptyStateLogo: ImageView
    private var emptyStateDesc: TextView
    private var focusTitle: TextView
    private var focusNum: TextView
    private var fansTitle: TextView
    private var fansNum: TextView
    private var likeNum: TextView
    /**
     * Null until setProxyListener is called. While it is null, header clicks, the back arrow and
     * the menu items do nothing, though the menu still reports its clicks as handled.
     */
    private var proxyListener: ProxyClickListener? = null

    /**
     * Receives the clicked view so that the owner can tell the header targets apart by id.
     */
    interface ProxyClickListener {
        fun onProxyClick(view: View)
    }

    /**
     * isSelf picks the owner or visitor setup. replyPermission matters only for the owner, and a
     * null value hides the comment toggle. isShowEmptyState decides whether the empty-note logo
     * and description appear.
     */
    fun bindUser(isSelf: Boolean, user:BlogUser, replyPermission: SetReplyPermissionRequest.Permission?, isShowEmptyState:Boolean) {
        if (isSelf) {
            backgroundImage.setOnClickListener(this)
            editButton.visibility = View.VISIBLE
            editButton.setOnClickListener(this)
            followButton.visibility = View.GONE
            introductionText.setHint(R.string.home_page_self_introduction_hint)
            emptyStateLogo.setImageResource(R.drawable.publish_notes_logo)
            emptyStateDesc.visibility = View.GONE
        } else {
            editButton.visibility =View.GONE
            introductionText.setHint(R.string.home_page_introduction_hint)
            emptyStateLogo.setImageResource(R.drawable.unpublish_notes_logo)
            emptyStateDesc.visibility = View.VISIBLE
            // Follow status is fetched only when the user has an encrypted id. Without one, the
            // follow button keeps whatever visibility it already had.
            user.encryptedUserId?.let {
                EverHubFollowApi.FollowRepository.getFollowStatus(it, { response ->
                    if (response != null) {
                        followButton.setStateByResponse(response,user.encryptedUserId,user.userId.toString())
                        followButton.visibility = View.VISIBLE
                        // After each follow click the follower count moves by one, down when the
                        // callback passes true and up when it passes false. The new number is then
                        // shown through setFollowNum.
                        followButton.setFollowClickedEvent {resultFollow->
                            if (resultFollow){
                                user.followedCounter = user.getFollowedCounter() - 1
                            }else{
                                user.followedCounter = user.getFollowedCounter() + 1
                            }
                            fansNum.setFollowNum(user.followedCounter)

                        }
                    } else {
                        followButton.visibility = View.GONE
                    }
                })
            }

        }
        focusTitle.setOnClickListener(this)
        focusNum.setOnClickListener(this)
        // Counts above 99999 show as "99999+" and a null count shows as "0". For example, 123456
        // becomes "99999+" and 4200 stays "4200".
        focusNum.text=user.followingCounter?.run { if (this > 99999) "99999+" else this.toString() } ?: "0"

        fansTitle.setOnClickListener(this)
        fansNum.setOnClickListener(this)
        fansNum.text=user.followedCounter?.run { if (this > 99999) "99999+" else this.toString() } ?: "0"

        // The like figure is likedCounter, with null taken as 0, plus savedCounter. So 10 likes
        // and 5 saves show "15".
        val likeS = (user.likedCounter ?: 0) + user.savedCounter
        likeNum.text=likeS?.run { if (this > 99999) "99999+" else this.toString() } ?: "0"

        // Runs after the owner/visitor branch and overrides the description visibility set there.
        // When the empty state is off, the logo and the description are both hidden.
        if (isShowEmptyState) {
            if (isSelf) {
                emptyStateDesc.visibility = View.GONE
            }else{
                emptyStateDesc.visibility = View.VISIBLE
            }
            emptyStateLogo.visibility = View.VISIBLE
        }else{
            emptyStateDesc.visibility = View.GONE
            emptyStateLogo.visibility = View.GONE
        }
        // A null or empty nickname leaves the previous text in place. A null introduction likewise
        // keeps the old text or the hint set above.
        if (!TextUtils.isEmpty(user.nickname)) {
            nickNameText.text = user.nickname
        }
        user.introduction?.let{
            introductionText.text = it
        }
        // publishCounter fills the placeholder in the localized title string.
        openNotesTitle.text = itemView.context.getString(R.string.homepage_public_note_title, user.publishCounter)
        // The comment toggle needs all three of: the owner view, a permission value, and the
        // stored preference, which counts as on when it was never set.
        if (isSelf && replyPermission != null && AppPreferenceStore.getInstance().getBoolean("everhub_comment_enable", true)) {
            commentSwitch.visibility = View.VISIBLE
            // The enabled icon appears only when the target type and the permission level equal
            // these enum names as strings. Any other combination shows the disabled icon. Each
            // icon has a Chinese or English variant chosen by locale.
            if (replyPermission!!.targetType.equals(SetReplyPermissionRequest.TargetType.BLOG_USER.name) &&
                replyPermission!!.permissionLevel.equals(SetReplyPermissionRequest.PermissionLevel.READ_AND_WRITE.name)
            ) {
                // 可回复
                commentSwitch.setImageResource(if (LocaleUtil.isChineseLocale()) R.drawable.everhub_comment_enable else R.drawable.everhub_comment_enable_eng)
            } else {
                // 不可回复
                commentSwitch.setImageResource(if (LocaleUtil.isChineseLocale()) R.drawable.everhub_comment_disable else R.drawable.everhub_comment_disable_eng)
            }
            commentSwitch.setOnClickListener(this)
        } else {
            commentSwitch.visibility = View.GONE
        }
        // The avatar always loads, with a placeholder shown meanwhile. The background is requested
        // only for a non-empty URL, and the default background serves as both its placeholder and
        // its error image.
        var options = RequestOptions().placeholder(R.drawable.ic_list_avatar)
        Glide.with(avatarImage).load(user.avatarUrl).apply(options).into(avatarImage)
        if (!TextUtils.isEmpty(user.backgroundImageUrl)) {
            options = RequestOptions().placeholder(R.drawable.homepage_default_bg).error(R.drawable.homepage_default_bg)
            Glide.with(backgroundImage).load(user.backgroundImageUrl).apply(options).into(backgroundImage)
        }
    }

    fun setProxyListener(proxyListener: ProxyClickListener) {
        this.proxyListener = proxyListener
    }

    override fun onClick(view: View) {
        proxyListener?.onProxyClick(view)
    }

    /**
     * Looks up each child view by id once. The empty-state logo starts hidden until bindUser
     * decides.
     */
    init {
        backgroundImage = view.findViewById(R.id.background)
        toolbar = view.findViewById(R.id.scrollable_toolbar)
        avatarImage = view.findViewById(R.id.user_img)
        avatarForeground = view.findViewById(R.id.avatar_foreground)
        nickNameText = view.findViewById(R.id.nick_name)
        introductionText = view.findViewById(R.id.introduction)
        editButton = view.findViewById(R.id.edit)
        openNotesTitle = view.findViewById(R.id.open_notes_title)
        commentSwitch = view.findViewById(R.id.comment_switch)
        followButton = view.findViewById<EverHubFollowButton>(R.id.btn_follow)
        emptyStateLogo = view.findViewById(R.id.empty_state_logo)
        emptyStateLogo.visibility = View.GONE
        emptyStateDesc = view.findViewById(R.id.empty_state_desc)
        focusTitle = view.findViewById<TextView>(R.id.tv_focus_title)
        focusNum = view.findViewById<TextView>(R.id.tv_focus_num)
        fansTitle = view.findViewById<TextView>(R.id.tv_fans_title)
        fansNum = view.findViewById<TextView>(R.id.tv_fans_num)
        likeNum = view.findViewById<TextView>(R.id.tv_like_num)

        val drawable = Evernote.getAppContext().getDrawable(R.drawable.ic_back_white)
        toolbar.navigationIcon = drawable
        toolbar.inflateMenu(R.menu.home_page_menu)
        toolbar.setOnClickListener(this)
        // The back arrow finishes the activity. proxyListener must be a HomePageActivity, because
        // any other type makes the cast throw.
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (proxyListener != null) {
                    (proxyListener as HomePageActivity).finish()
                }
            }
        })
        // Menu items go to the activity's share handler, under the same cast rule.
        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (proxyListener != null) {
                    val activity = proxyListener as HomePageActivity
                    activity.onShareMenuClicked(item)
                }
                // Returning true marks the item as handled even when no listener is set.
                return true
            }
        })
    }
}

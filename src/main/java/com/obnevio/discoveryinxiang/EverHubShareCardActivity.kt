/*
 * Builds a share-card preview from a ShareInfo passed in an Intent. The companion launchers move
 * any bitmap into IntentBitmapHelper, put the model in the Intent and start the activity, and
 * onCreate reads the model, the bitmap and any selected text back out. shareType picks the one
 * visible layout group, the views that get bound and the page_source suffix on the QR code URL.
 * The edit button opens EverHubOwnWordsEditActivity, whose result comes back through
 * onActivityResult into updateOwnWords. The ScrollShareView supplies the share data and a save
 * button that captures the content view as an image.
 */
package com.obnevio.discoveryinxiang

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evernote.share.model.ShareInfo
import com.evernote.ui.EvernoteActivity
import com.evernote.ui.avatar.AvatarImageView
import com.evernote.ui.helper.DisplayUtils
import com.obnevio.login.AppGlobals as Global
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.discoveryinxiang.util.DiscoveryTracker
import com.obnevio.discoveryinxiang.helper.IntentBitmapHelper
import com.obnevio.discoveryinxiang.ui.ScrollShareView
import com.obnevio.verse.R
import shared.app.analytics.log.helper.ActivityHelper
import org.jetbrains.anko.intentFor

class EverHubShareCardActivity : EvernoteActivity(), View.OnClickListener {

    /**
     * Holds the latest words returned from the edit screen; trackShareFinish reports only whether
     * it is non-empty.
     */
    private var ownWords: String? = null
    /**
     * Bitmap recovered from the launching Intent; null hides the capture image and, for topic
     * cards, shows the empty-topic text instead.
     */
    private var captureBitmap: Bitmap? = null
    /**
     * Stays null when the "share_model" extra is absent, which is why every read goes through a
     * safe call.
     */
    private var shareInfo: ShareInfo? = null
    /**
     * Shown only by the shareType 3 layout.
     */
    private var articleSelectText: String? = null
    // 1: article, 2: clipper article, 3: selected article text, otherwise topic (5: tag)
    private var shareType = 1

    /**
     * Loads the cover into a variable typed Any, so Glide receives either the image string or the
     * default drawable id when articleImg is null or empty. The avatar loads only when one is set,
     * while the author text is assigned even when it is null.
     */
    private fun bindArticleView(imageView: ImageView, avatarView: AvatarImageView, userView: TextView) {
        val cover = shareInfo?.articleImg
        val coverUrl: Any = cover?.takeIf { it.isNotEmpty() } ?: R.drawable.ic_ever_hub_card_share_default
        Glide.with(imageView).load(coverUrl).apply(RequestOptions().placeholder(R.drawable.ic_ever_hub_card_share_default)).into(imageView)
        shareInfo?.articleAuthorAvatar?.let {
            avatarView.loadImage(it)
        }
        userView.text = shareInfo?.articleAuthor
    }

    /**
     * Stores the words, then either hides the own-words group or fills it. A user icon is fetched
     * only while tv_share_user is blank: the CommonUserInfoManager avatar when logged in,
     * otherwise the account photo URL. The Glide callback later replaces the text with
     * createUserNameSpan, and on failure it does so only when an error drawable exists. onCreate
     * passes null first, so the group starts hidden.
     */
    private fun updateOwnWords(words: String?) {
        ownWords = words
        if (words.isNullOrEmpty()) {
            findViewById<Group>(R.id.group_own_words).visibility = View.GONE
        } else {
            val wordsView = findViewById<TextView>(R.id.tv_own_words)
            wordsView.text = words
            // Fires on every non-empty result, so repeated edits are logged repeatedly.
            DiscoveryTracker.trackEvent("card_share_edit_success")
            val userName = findViewById<TextView>(R.id.tv_share_user)
            if (userName.text.toString().trim().isEmpty()) {
                val iconUrl = if (CommonUserInfoManager.isLoggedIn()) {
                    CommonUserInfoManager.getInstance().avatarUrl
                } else {
                    Global.accountManager().account.info().getPhotoUrl()
                }
                iconUrl?.let {
                    Glide.with(userName).asDrawable().load(it).apply(RequestOptions().placeholder(R.drawable.ic_list_avatar).transform(RoundedCorners(ActivityHelper.dpToPx(this, 40)))).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            findViewById<TextView>(R.id.tv_share_user).text = createUserNameSpan(resource)
                        }
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            errorDrawable?.let {
                                findViewById<TextView>(R.id.tv_share_user).text = createUserNameSpan(it)
                            }
                        }
                    })
                }
            }
            findViewById<Group>(R.id.group_own_words).visibility = View.VISIBLE
        }
    }

    /**
     * The text is the current user name. The drawable is sized 20 by 20 dp and spans characters 2
     * to 3, so it is drawn in place of the third character. Centre alignment is used only from API
     * level 29 (Q); earlier releases align it to the baseline.
     */
    private fun createUserNameSpan(resource: Drawable): SpannableString {
        val str = StringBuilder("").append(CommonUserInfoManager.getInstance().userName).toString()
        val spannable = SpannableString(str)
        resource.setBounds(0, 0, ActivityHelper.dpToPx(this, 20), ActivityHelper.dpToPx(this, 20))
        spannable.setSpan(ImageSpan(resource), 2, 3, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ImageSpan.ALIGN_CENTER
        } else {
            ImageSpan.ALIGN_BASELINE
        })
        return spannable
    }

    /**
     * onCreate calls this once for each of the four groups with the same showGroup, so exactly one
     * group ends up visible.
     */
    private fun setGroupVisibility(group: Group, showGroup: Group) {
        group.visibility = if (group == showGroup) View.VISIBLE else View.GONE
    }

    /**
     * requestCode and resultCode are not checked. Any non-null data goes to updateOwnWords, and a
     * missing "own_words" extra hides the group again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.let {
            updateOwnWords(it.getStringExtra("own_words"))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_edit -> {
                DiscoveryTracker.trackEvent("card_share_edit")
                // Request code 1 is not read back when the result arrives.
                startActivityForResult(intentFor<EverHubOwnWordsEditActivity>(), 1)
            }
            R.id.iv_back, R.id.tv_cancel -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ever_hub_share)
        intent?.extras?.let {
            // The bitmap is looked up only when the Intent carries extras.
            captureBitmap = intent?.let { current -> IntentBitmapHelper.getBitmap(current) }
            if (it.containsKey("share_model")) {
                val shareModel = it.getSerializable("share_model") as ShareInfo?
                shareInfo = shareModel
                // Falls back to the plain article layout when no model is present.
                shareType = shareModel?.shareType ?: 1
            }
            if (it.containsKey(KEY_ARTICLE_TEXT)) {
                articleSelectText = it.getString(KEY_ARTICLE_TEXT)
            }
        }
        findViewById<TextView>(R.id.tv_title).setText(R.string.ever_hub_generate_card)
        updateOwnWords(null)
        // For example, shareType 5 matches no branch and shows the topic group, the same as any
        // other unlisted value.
        val showGroup = when (shareType) {
            2 -> findViewById<Group>(R.id.group_clipper_article)
            3 -> findViewById<Group>(R.id.group_article_select)
            1 -> findViewById<Group>(R.id.group_article)
            else -> findViewById<Group>(R.id.group_topic_title)
        }
        setGroupVisibility(findViewById(R.id.group_article), showGroup)
        setGroupVisibility(findViewById(R.id.group_article_select), showGroup)
        setGroupVisibility(findViewById(R.id.group_topic_title), showGroup)
        setGroupVisibility(findViewById(R.id.group_clipper_article), showGroup)
        findViewById<TextView>(R.id.tv_topic_empty).visibility = View.GONE
        when (shareType) {
            2 -> {
                bindArticleView(findViewById(R.id.iv_clipper_article), findViewById(R.id.iv_clipper_article_avatar), findViewById(R.id.tv_clipper_article_user))
            }
            3 -> {
                findViewById<TextView>(R.id.tv_article_select_title).text = String.format(getString(R.string.ever_hub_share_user_extract), CommonUserInfoManager.getInstance().userName)
                findViewById<TextView>(R.id.tv_article_select_content).text = articleSelectText
                findViewById<TextView>(R.id.tv_article_from).setText(R.string.from_article)
                findViewById<TextView>(R.id.tv_article_from_title).text = shareInfo?.title
            }
            1 -> {
                bindArticleView(findViewById(R.id.iv_article), findViewById(R.id.iv_article_avatar), findViewById(R.id.tv_article_user))
                findViewById<TextView>(R.id.tv_article_title).text = shareInfo?.title
            }
            else -> {
                // For topic cards the empty-topic text appears only when there is no captured
                // bitmap.
                findViewById<TextView>(R.id.tv_topic_empty).visibility = if (captureBitmap == null) View.VISIBLE else View.GONE
                val title = shareInfo?.title
                val isTag = shareType == 5
                // Tag titles lose the TAG_OPEN and TAG_CLOSE markers only when shareType is 5 and
                // both markers are present; otherwise the title is shown as given.
                val formattedTitle = if (isTag && title != null && title.startsWith(TAG_OPEN) && title.endsWith(TAG_CLOSE)) {
                    title.removePrefix(TAG_OPEN).removeSuffix(TAG_CLOSE)
                } else {
                    title
                }
                findViewById<TextView>(R.id.tv_topic_title).text = formattedTitle
                findViewById<TextView>(R.id.tv_topic_desc).setText(if (isTag) R.string.ever_hub_tag else R.string.ever_hub_topic)
            }
        }
        "share card url : ${shareInfo?.targetUrl}".everHubShareLogi()
        // Non-clipper links get a page_source query parameter
        val url = if (shareType != 2) {
            // The suffix uses "?" or "&" depending on whether a query already exists. For example,
            // "a/b" becomes "a/b?page_source=android_shitang_share_card", while "a/b?x=1" becomes
            // "a/b?x=1&page_source=android_shitang_share_card".
            val baseUrl = shareInfo?.targetUrl
            if (shareType == 3) {
                baseUrl?.let { "$it${if (!it.contains("?")) "?" else "&"}page_source=android_shitang_share_select_text" }
            } else {
                baseUrl?.let { "$it${if (!it.contains("?")) "?" else "&"}page_source=android_shitang_share_card" }
            }
        } else {
            // Clipper cards encode the target URL unchanged.
            shareInfo?.targetUrl
        }
        // The QR code encodes the final URL as a 57 dp square bitmap.
        findViewById<ImageView>(R.id.iv_code).setImageBitmap(DisplayUtils.createQrBitmap(url, ActivityHelper.dpToPx(this, 57), ActivityHelper.dpToPx(this, 57), null, null, "0", ContextCompat.getColor(this, R.color.yxcommon_day_ff000000_1), ContextCompat.getColor(this, R.color.white)))
        findViewById<TextView>(R.id.tv_ever_hub_title).text = ""
        findViewById<TextView>(R.id.tv_ever_hub_desc).text = ""
        if (captureBitmap == null) {
            findViewById<ImageView>(R.id.iv_share_capture).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_share_capture).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_share_capture).setImageBitmap(captureBitmap)
            "share capture height:${captureBitmap?.height};width:${captureBitmap?.width}".everHubShareLogi()
        }
        // shareBlock ignores its three arguments and always returns the current shareInfo. The
        // save button records the "save" channel before capturing the activity's root content
        // view.
        findViewById<ScrollShareView>(R.id.scroll_share).run {
            shareBlock = { _, _, _ -> shareInfo }
            addSaveToAlbumButton(shareInfo?.title) {
                trackShareFinish("save")
                IntentBitmapHelper.BitmapCapture.captureScrollView(this@EverHubShareCardActivity.findViewById(android.R.id.content))
            }
        }
        findViewById<TextView>(R.id.tv_edit).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    /**
     * A page name is sent only for selected-text cards, and the last argument says whether own
     * words were added.
     */
    private fun trackShareFinish(channel: String) {
        val pageName = if (shareType == 3) "article_select" else null
        DiscoveryTracker.trackShareEvent("share_finish_card_finish", pageName, channel, !ownWords.isNullOrEmpty())
    }

    companion object {
        /**
         * The same key is written by startWithArticleText and read in onCreate.
         */
        private const val KEY_ARTICLE_TEXT = "article_select_text"
        private const val TAG_OPEN = ""
        private const val TAG_CLOSE = ""

        /**
         * Does nothing when context is null. The bitmap is handed to IntentBitmapHelper and
         * cleared on the model before putExtra, so the model placed in the Intent no longer refers
         * to it. The extras hook runs last, just before the activity starts and the preview event
         * is tracked.
         */
        private fun launchShareCard(context: Context?, share: ShareInfo, extras: ((Intent) -> Unit)?) {
            context?.let {
                it.intentFor<EverHubShareCardActivity>().run {
                    if (share.bmp != null) {
                        IntentBitmapHelper.putBitmap(this, share.bmp)
                        share.bmp = null
                    }
                    share.setMsgTypeToImg()
                    putExtra("share_model", share)
                    extras?.let { extra -> extra(this) }
                    it.startActivity(this)
                    DiscoveryTracker.trackEvent("share_finish_card_previewshow", if (share.shareType == 3) "article_select" else null)
                }
            }
        }

        /**
         * The text is displayed only if share.shareType is 3.
         */
        fun startWithArticleText(context: Context?, text: String, share: ShareInfo) {
            launchShareCard(context, share) { it.putExtra(KEY_ARTICLE_TEXT, text) }
        }

        /**
         * This takes the same path as startPosterShare; the card layout depends only on
         * share.shareType, not on which entry point is called.
         */
        fun startCardShare(context: Context?, share: ShareInfo) {
            launchShareCard(context, share, null)
        }

        fun startPosterShare(context: Context?, share: ShareInfo) {
            launchShareCard(context, share, null)
        }
    }
}

/*
 * Renders one ItemTag as a single-line text label. Its text, icons, colors and click action depend
 * on two calls: setData stores the tag and resolves its TagType, and setTagState picks styling and
 * a click handler from a TagState. setData should come first, because the color dot and every
 * click action read the stored tag and type. Clicks are throttled through RxBinding subscriptions
 * gathered in one CompositeDisposable, and they are forwarded to the TagActionListener given to
 * setMListener.
 */
package com.obnevio.verse.tag.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import helper.android.display.DensityUtils
import com.obnevio.microservice.tag.ItemTag
import com.obnevio.verse.R
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView as ViewRxHelper
import colortag.ColorTag
import tagtype.TagType
import tagtype.TagTypeResolver

class VerseTagView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(mContext, attrs, defStyleAttr) {

    /**
     * Set by setData; the click handlers do nothing while it is null.
     */
    private var mItemTag: ItemTag? = null

    /**
     * Collects every click subscription made by setTagState. Once it is disposed, RxJava disposes
     * any later-added subscription at once, so clicks stop working.
     */
    private val disposables = CompositeDisposable()

    /**
     * Click throttle window in milliseconds
     */
    private val mDebounceTimeMillis = 800L

    private var mListener: TagActionListener? = null
    /**
     * Stays TAG_TEXT until setData resolves it; setTagState reads it to decide whether to draw the
     * color dot.
     */
    private var tagType: TagType = TagType.TAG_TEXT

    /**
     * Padding is 12dp horizontal and 2dp vertical; long labels are cut in the middle. The textSize
     * of 10 is in sp.
     */
    init {
        setCompoundDrawablePadding(DensityUtils.dpToPx(5))
        setPadding(DensityUtils.dpToPx(12), DensityUtils.dpToPx(2), DensityUtils.dpToPx(12), DensityUtils.dpToPx(2))
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.MIDDLE
        textSize = 10F
    }

    /**
     * Ends all click subscriptions; call it when the view is discarded.
     */
    public fun dispose() {
        disposables.dispose()
    }

    /**
     * An explicit type takes precedence over resolving one from itemTagGuid. Example for TAG_TEXT
     * with tags level 1 "work" then level 2 "plan": tagName is "work/plan" and the text is "#
     * work/plan", or " work/plan" when haveTips is true. The view tag is also set to "work/plan".
     */
    public fun setData(itemTag: ItemTag, haveTips: Boolean = false, type: TagType? = null) {
        mItemTag = itemTag
        tagType = type ?: TagTypeResolver.resolve(itemTag.itemTagGuid)
        var result = ""
        when (tagType) {
            TagType.TAG_TEXT -> {
                var tagName = ""
                // Every level other than 1 gets a "/" before its name, so a list that does not
                // start at level 1 begins with "/".
                itemTag.tagsList.forEach {
                    tagName = StringBuilder(tagName)
                        .append(if (it.level == 1) "" else "/")
                        .append(it.tagName)
                        .toString()
                }
                result = StringBuilder().append(if (haveTips) "" else "#")
                    .append(" ")
                    .append(tagName)
                    .toString()
                tag = tagName
            }
            TagType.TAG_COLOR -> {
                val tagName = itemTag.tagsList.firstOrNull()?.tagName ?: ""
                // Keeps only the text between the first "{" and the last "}", e.g. "x{abc}" gives
                // "abc". An empty or missing first tag name leaves the text empty.
                if (tagName.isNotEmpty()) {
                    tagName.substring(tagName.indexOf("{") + 1, tagName.lastIndexOf("}"))
                        .let {
                            result = it
                        }
                }
                setText(result)
            }
            // Builds the same slash-joined path as TAG_TEXT, but with no prefix and without
            // setting the view tag.
            TagType.TAG_EDIT -> {
                itemTag.tagsList.forEach {
                    result = StringBuilder(result)
                        .append(if (it.level == 1) "" else "/")
                        .append(it.tagName)
                        .toString()
                }
            }
        }
        setText(result)
    }

    fun setMListener(listener: TagActionListener?) {
        mListener = listener
    }

    /**
     * Each call adds another throttled click subscription, and earlier ones remain in disposables.
     * Calling it again on the same view therefore keeps the earlier click actions subscribed as
     * well.
     */
    public fun setTagState(tagSate: TagState) {
        var drawable: Drawable? = null
        var color: Int? = null
        var leftIcon: Drawable? = null
        var rightIcon: Drawable? = null
        // The when covers all six states and every branch assigns color, which the later color!!
        // relies on.
        when (tagSate) {
            TagState.TAG_STATE_ADD -> {
                rightIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_tag_add)
                drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_tag_bubble)
                color = ContextCompat.getColor(mContext, R.color.tag_view_text_color_add)
                disposables.add(
                    ViewRxHelper.clicks(this)
                        .throttleFirst(mDebounceTimeMillis, TimeUnit.MILLISECONDS)
                        .subscribe { onAddClicked() }
                )
            }
            TagState.TAG_STATE_NORMAL -> {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_tag_bubble_normal)
                color = ContextCompat.getColor(mContext, R.color.tag_view_text_color_clear)
                disposables.add(
                    ViewRxHelper.clicks(this)
                        .throttleFirst(mDebounceTimeMillis, TimeUnit.MILLISECONDS)
                        .subscribe { onItemClicked() }
                )
            }
            TagState.TAG_STATE_CLEAR -> {
                rightIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_tag_delete)
                drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_tag_bubble)
                color = ContextCompat.getColor(mContext, R.color.tag_view_text_color_clear)
                disposables.add(
                    ViewRxHelper.clicks(this)
                        .throttleFirst(mDebounceTimeMillis, TimeUnit.MILLISECONDS)
                        .subscribe { onDeleteClicked() }
                )
            }
            TagState.TAG_STATE_STATE_SELECTED -> {
                rightIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_tag_selected)
                drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_tag_bubble_selected)
                color = ContextCompat.getColor(mContext, R.color.tag_view_text_color_selected)
                disposables.add(
                    ViewRxHelper.clicks(this)
                        .throttleFirst(mDebounceTimeMillis, TimeUnit.MILLISECONDS)
                        .subscribe { onCloseClicked() }
                )
            }
            // Edit states set no background and remove horizontal padding; HAS_AUTO changes only
            // the tint of the left edit icon.
            TagState.TAG_STATE_EDIT, TagState.TAG_STATE_EDIT_HAS_AUTO -> {
                leftIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_tag_edit_label)
                leftIcon?.setTint(
                    ContextCompat.getColor(
                        mContext,
                        if (tagSate == TagState.TAG_STATE_EDIT_HAS_AUTO) {
                            R.color.everhub_search_cancle_text
                        } else {
                            R.color.tag_color_grey
                        }
                    )
                )
                compoundDrawablePadding = 0
                setPadding(0, DensityUtils.dpToPx(2), 0, DensityUtils.dpToPx(2))
                color = ContextCompat.getColor(mContext, R.color.tag_add_color_clear)
                disposables.add(
                    ViewRxHelper.clicks(this)
                        .throttleFirst(mDebounceTimeMillis, TimeUnit.MILLISECONDS)
                        .subscribe { onEditClicked() }
                )
            }
        }
        // For color tags, the left icon becomes a 10dp oval filled with Color.parseColor of the
        // ColorTag whose color equals itemTagGuid. TAG_BLACK is used when none matches, and
        // nothing changes when the tag or its guid is null.
        if (tagType == TagType.TAG_COLOR) {
            mItemTag?.itemTagGuid?.let {
                val curTag = listOf(
                    ColorTag.TAG_BLACK,
                    ColorTag.TAG_RED,
                    ColorTag.TAG_ORANGE,
                    ColorTag.TAG_GREEN,
                    ColorTag.TAG_GREY,
                    ColorTag.TAG_BLUE,
                    ColorTag.TAG_PURPLE
                ).firstOrNull { tag ->
                    tag.color == it
                } ?: ColorTag.TAG_BLACK
                leftIcon = GradientDrawable().apply {
                    setColor(Color.parseColor(curTag.color))
                    DensityUtils.dpToPx(10).let { size ->
                        setSize(size, size)
                    }
                    shape = GradientDrawable.OVAL
                }
            }
        }
        // drawable is still null in the edit states, so the assignment below clears any earlier
        // background.
        setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, rightIcon, null)
        setTextColor(color!!)
        background = drawable
    }

    /**
     * Edit clicks and normal clicks both report the tag through onTagTapped.
     */
    private fun onEditClicked() {
        mItemTag?.let {
            mListener?.onTagTapped(it)
        }
    }

    fun onDeleteClicked() {
        mItemTag?.let {
            mListener?.onTagDeleted(it)
        }
    }

    internal fun onItemClicked() {
        mItemTag?.let {
            mListener?.onTagTapped(it)
        }
    }

    /**
     * Add clicks and selected-close clicks both call onClearRequested, and only after a tag has
     * been set.
     */
    private fun onAddClicked() {
        if (mItemTag != null) {
            mListener?.onClearRequested()
        }
    }

    private fun onCloseClicked() {
        if (mItemTag != null) {
            mListener?.onClearRequested()
        }
    }

    /**
     * 标签内容返回Listener
     */
    interface TagActionListener {
        /**
         * 请求删除标签的回调
         */
        fun onTagDeleted(item: ItemTag)

        /**
         * 请求编辑标签的回调
         */
        fun onTagTapped(item: ItemTag)

        /**
         * 请求添加tag的回调
         */
        fun onClearRequested()
    }

    companion object {
        /** A selected tag's close click. */
        @JvmStatic
        fun onCloseClicked(view: VerseTagView) = view.onCloseClicked()
    }
}

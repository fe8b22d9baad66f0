/*
 * Displays one avatar or a pair of avatars, chosen by how many URLs setAvatars receives, and
 * colors their borders by group mode. Colors and border widths are read from resources once and
 * kept in the companion object, shared by every instance. The three child views are found by id on
 * the first setAvatars call, so the inflated layout must contain them first. Repeating the same
 * URLs and mode returns early without reloading images.
 */
package com.evernote.messaging.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import logging.Logger
import com.evernote.ui.avatar.AvatarImageView
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R

open class AvatarsGroupLayout : RelativeLayout {

    /**
     * The last applied URLs, kept only to detect repeated calls.
     */
    private var avatarUrls: Array<String>? = null
    private var groupMode = false

    /**
     * Null until the first setAvatars call. setAvatarVisibility relies on these being found by
     * then.
     */
    private var soloAvatar: AvatarImageView? = null
    private var duetAvatar1: AvatarImageView? = null
    private var duetAvatar2: AvatarImageView? = null

    constructor(context: Context) : super(context) {
        loadResources(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadResources(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadResources(context)
    }

    companion object {
        /**
         * Loading is process-wide, so values come from whichever context first builds a layout.
         */
        private var resourcesLoaded = false
        var unreadColor: Int = 0
        var duetBorderColor: Int = 0
        var whiteColor: Int = 0
        var singleBorderWidth: Float = 0.toFloat()
        var multipleBorderWidth: Float = 0.toFloat()

        init {
            AppGlobals.features().isDebug()
        }

        protected val log = Logger(AvatarsGroupLayout::class.java.simpleName, null)
    }

    private fun loadResources(context: Context) {
        if (!resourcesLoaded) {
            val res = context.resources
            unreadColor = res.getColor(R.color.unread_accent)
            duetBorderColor = res.getColor(R.color.unread_accent)
            whiteColor = res.getColor(R.color.white)
            singleBorderWidth = res.getDimensionPixelSize(R.dimen.message_thread_avatar_single_border).toFloat()
            multipleBorderWidth = res.getDimensionPixelSize(R.dimen.message_thread_avatar_multiple_border).toFloat()
            resourcesLoaded = true
        }
    }

    private fun setAvatarVisibility(multiple: Boolean) {
        soloAvatar!!.visibility = if (multiple) View.GONE else View.VISIBLE
        duetAvatar1!!.visibility = if (multiple) View.VISIBLE else View.GONE
        duetAvatar2!!.visibility = if (multiple) View.VISIBLE else View.GONE
    }

    /**
     * The view's layout height is used as the image size. A null URL loads with a null Uri.
     */
    private fun bindAvatar(avatar: AvatarImageView?, url: String?, borderColor: Int, borderWidth: Float) {
        avatar?.run {
            val size = layoutParams.height
            loadAvatar(url?.let { Uri.parse(it) }, size)
            setBorderWidth(borderWidth)
            setBorderColor(borderColor)
        }
    }

    fun setAvatars(avatars: Array<String>?, groupMode: Boolean) {
        val oldAvatars = avatarUrls
        // Null arrays never count as equal, so passing null always rebinds.
        if (avatars != null && oldAvatars != null && avatars.size == oldAvatars.size && groupMode == this.groupMode
                && avatars.indices.all { avatars[it] == oldAvatars[it] }) {
            log.debug("Setting same avatars, so just returning", null)
            return
        }
        this.groupMode = groupMode
        avatarUrls = avatars
        if (soloAvatar == null) {
            soloAvatar = findViewById(R.id.avatar_solo_1)
            duetAvatar1 = findViewById(R.id.avatar_duet_1)
            duetAvatar2 = findViewById(R.id.avatar_duet_2)
        }
        // Null counts as empty, so zero URLs still shows the solo view with no image.
        when (avatars.orEmpty().size) {
            0 -> {
                setAvatarVisibility(false)
                bindAvatar(soloAvatar, null, unreadColor, if (groupMode) singleBorderWidth else 0f)
            }
            1 -> {
                setAvatarVisibility(false)
                bindAvatar(soloAvatar, avatars!![0], unreadColor, if (groupMode) singleBorderWidth else 0f)
            }
            else -> {
                // Two or more URLs use only the first two, in swapped order. For ["a","b","c"],
                // the first duet view gets "b", the second gets "a", and "c" is ignored.
                setAvatarVisibility(true)
                val firstAvatarColor = if (groupMode) duetBorderColor else whiteColor
                bindAvatar(duetAvatar1, avatars!![1], unreadColor, if (groupMode) multipleBorderWidth else 0f)
                // This view always has the multiple border width. Only its color depends on group
                // mode.
                bindAvatar(duetAvatar2, avatars[0], firstAvatarColor, multipleBorderWidth)
            }
        }
    }
}

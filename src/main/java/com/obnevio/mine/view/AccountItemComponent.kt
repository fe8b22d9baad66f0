/*
 * Custom FrameLayout row that shows one account with an avatar, a name, an email, a checked mark
 * and a business badge. The constructor reads five values from styleable attributes, inflates the
 * row layout into itself, binds the child views and calls refresh(). refresh() copies the public
 * fields into those views. Later changes to the fields take effect only after another refresh()
 * call. The child views are bound only inside the non-null attrs branch, so refresh() depends on
 * the view having been built with attributes.
 */
package com.obnevio.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evernote.ui.avatar.AvatarImageView
import com.obnevio.login.AppGlobals
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.verse.R
import java.util.logging.Logger

/**
 * 用于账号相关数据的展示
 */
class AccountItemComponent : FrameLayout {

    var mAvatar: String? = null
    var mName: String? = null
    var mEmail: String? = null
    var isChecked: Boolean = false
    var business: Boolean = false

    private lateinit var avatarView: AvatarImageView
    private lateinit var nameLayout: LinearLayout
    private lateinit var nameView: TextView
    private lateinit var emailView: TextView
    private lateinit var checkedView: ImageView
    private lateinit var badgeView: ImageView


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {
        Logger.getLogger(AccountItemComponent::class.java.simpleName)
        attrs?.let {
            // Attributes are read by raw index into the AccountItemComponent styleable array, so
            // these indices must match that array's attribute order.
            val a = context.obtainStyledAttributes(it, R.styleable.AccountItemComponent)
            mAvatar = a.getString(0)
            mName = a.getString(4)
            mEmail = a.getString(2)
            isChecked = a.getBoolean(1, false)
            business = a.getBoolean(3, false)
            val inflater = LayoutInflater.from(context)
            // Inflating with attachToRoot true makes the layout's views children of this
            // FrameLayout, so the findViewById calls below find them.
            inflater.inflate(R.layout.mime_account_list_item, this, true)
            avatarView = findViewById(R.id.mime_item_account_avatar)
            nameLayout = findViewById(R.id.mime_item_middle)
            nameView = findViewById(R.id.mime_item_account_name)
            emailView = findViewById(R.id.mime_item_account_email)
            checkedView = findViewById(R.id.mime_item_account_checked)
            badgeView = findViewById(R.id.mime_item_account_avatar_badge)
            refresh()
            a.recycle()
        }
    }

    fun refresh() {
        // For a business-user account, a business row shows the account info's avatar and any
        // other row shows the CommonUserInfoManager avatar. For a non-business user, every row
        // shows the account info's avatar.
        var uidAvatar = if (AppGlobals.accountManager().account.info().isBusinessUser()) {
            if (business) {
                AppGlobals.accountManager().account.info().getAvatarUrl()
            } else {
                CommonUserInfoManager.getInstance().getAvatarUrl()
            }
        } else {
            AppGlobals.accountManager().account.info().getAvatarUrl()
        }
        avatarView.loadImage(uidAvatar)
        nameView.text = mName
        emailView.text = mEmail
        if (isChecked) {
            checkedView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE, so the unchecked mark still reserves its space and the
            // row keeps its width.
            checkedView.visibility = View.INVISIBLE
        }
        // The badge is GONE unless the row is business, so it takes no space when hidden.
        badgeView.visibility = if (business) View.VISIBLE else View.GONE
        val lp = nameLayout.layoutParams as ConstraintLayout.LayoutParams
        val left = resources.getDimensionPixelSize(R.dimen.ui_18_dp)
        val top = resources.getDimensionPixelSize(R.dimen.ui_17_dp)
        val bottom = resources.getDimensionPixelSize(R.dimen.ui_17_dp)
        // Business rows drop the left margin to 0, and others get ui_18_dp; the top and bottom
        // margins are always ui_17_dp.
        lp.setMargins(if (business) 0 else left, top, 0, bottom)
        // Reassigning the params applies the new margins and triggers a new layout.
        nameLayout.layoutParams = lp
    }
}

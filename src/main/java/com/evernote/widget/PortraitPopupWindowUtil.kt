/*
 * Builds and shows a popup that lists users under an anchor view. It inflates the layout, tints
 * the background, writes the user count into the header and fills a vertical RecyclerView through
 * PopupAdapter. The popup is a focusable window of 220 × 252 dp. For each UserInfo, the adapter
 * either shows a tinted default icon with a visitor badge (when userID is null) or loads the
 * avatar with Glide. The window is returned so the caller can dismiss it.
 */
package com.evernote.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evernote.android.ce.event.UserInfo
import com.evernote.android.multishotcamera.util.ViewUtil
import com.obnevio.verse.R

object PortraitPopupWindowUtil {
    fun showPortraitPopup(context: Context, anchorView: View, list: List<UserInfo>): PopupWindow {
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_layout_portrait_detail, null, false)

        val portraitContainer = contentView.findViewById<LinearLayout>(R.id.portraitContainer)

        // The !! throws if the drawable resource cannot be loaded.
        val background = context.getDrawable(R.drawable.ic_popup_portrait_bg)!!
        DrawableCompat.setTintList(background, ColorStateList.valueOf(context.resources.getColor(R.color.version_list_empty_bg_color)))
        portraitContainer.background = background

        val popupText = contentView.findViewById<TextView>(R.id.portraitPopupText)
        // The list size is passed as a string into the formatted tip.
        popupText.text = context.getString(R.string.note_history_popup_tip, list.size.toString())


        val popupRV = contentView.findViewById<RecyclerView>(R.id.portraitPopupRV)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        popupRV.layoutManager = layoutManager

        val popupAdapter = PopupAdapter(context)
        // setUsers only swaps the list reference and sends no change notification, so it is called
        // before the adapter is attached.
        popupAdapter.setUsers(list)

        popupRV.adapter = popupAdapter

        // The final true makes the window focusable, so it takes key and touch focus while it is
        // shown.
        val popWindow = PopupWindow(contentView, ViewUtil.dpToPixels(context, 220f), ViewUtil.dpToPixels(context, 252f), true)
        // A transparent background drawable, together with isOutsideTouchable, lets a touch
        // outside the window dismiss it.
        popWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        popWindow.isOutsideTouchable = true
        popWindow.isTouchable = true
        // The x offset is the anchor width minus 199 dp. For example, a 300 px anchor at density 2
        // gives 300 − 398 = −98 px, so the 440 px window starts 98 px left of the anchor.
        popWindow.showAsDropDown(anchorView, anchorView.width - ViewUtil.dpToPixels(context, 199f), ViewUtil.dpToPixels(context, 0f))
        return popWindow

    }


    class PopupAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var users: List<UserInfo> = ArrayList()

        fun setUsers(userList: List<UserInfo>) {
            users = userList
        }


        override fun getItemCount(): Int {
            return users.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewNormalHolder = holder as ViewNormalHolder
            val userInfo = users[position]

            // Rows are recycled, so any pending Glide load is cleared first. Otherwise a previous
            // user's avatar could arrive on this visitor row.
            if (userInfo.userID == null) {
                Glide.with(context).clear(viewNormalHolder.portrait)
                viewNormalHolder.portrait.setImageResource(R.drawable.ic_profile_default)
                // Color.parseColor throws IllegalArgumentException unless color holds a parseable
                // color string.
                viewNormalHolder.portrait.setColorFilter(Color.parseColor(userInfo.color))
                viewNormalHolder.visitorIcon.visibility = View.VISIBLE
            } else {
                // Clears any tint left behind by a visitor row that used this view before.
                viewNormalHolder.portrait.colorFilter = null
                viewNormalHolder.visitorIcon.visibility = View.GONE
                Glide.with(context)
                    .load(userInfo.avatarUrl)
                    .placeholder(R.drawable.ic_profile_default)
                    .into(viewNormalHolder.portrait)
            }
            viewNormalHolder.portrait.borderColor = Color.parseColor(userInfo.color)

            // user type 0 is an anonymous visitor
            if (userInfo.userType == 0) {
                viewNormalHolder.nickName.text = context.getString(R.string.note_history_popup_item_visitor_name)
            } else if (TextUtils.isEmpty(userInfo.name)) {
                viewNormalHolder.nickName.text = context.getString(R.string.note_history_popup_item_yx_name)
            } else {
                viewNormalHolder.nickName.text = userInfo.name
            }



            viewNormalHolder.itemView.setOnClickListener { }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val contentView = LayoutInflater.from(context).inflate(R.layout.item_popup_layout_portrait_detail, parent, false)
            return ViewNormalHolder(contentView)
        }

        class ViewNormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * The views are looked up once per holder, not on every bind.
             */
            var portrait: CircleImageView = itemView.findViewById(R.id.portraitImg)
            var nickName: TextView = itemView.findViewById(R.id.nickName)
            var visitorIcon: ImageView = itemView.findViewById(R.id.portraitVisitor)
        }


    }


}

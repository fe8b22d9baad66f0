/*
 * Shows up to four slots of user portraits for a version entry: the first three are avatars, and
 * the fourth, when present, is a more tile showing the total user count. users is assigned from
 * outside, and the item count and view types derive from its size and each position. Portraits
 * load through Glide when a URL is known; otherwise a profile request is sent with
 * UserProfileCallback as its callback. Clicks go to SharingProviderComponent or PayType listeners
 * built from this adapter and the position.
 */
package com.evernote.ui.note.noteversion

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evernote.android.ce.event.UserInfo
import com.obnevio.login.AppGlobals
import com.evernote.widget.CircleImageView
import com.obnevio.verse.R
import app.http.RequestManager

class ItemHistoryPortraitAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var users: List<UserInfo> = ArrayList()
    var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        // Caps the slots at four: 6 users give 4 items, the last being the more tile showing 6,
        // and exactly 4 users also turn the fourth slot into that tile.
        return if (users.size < 4) users.size else 4
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_NORMAL -> {
                val normalHolder = holder as ViewNormalHolder
                val userInfo = users[position]
                // A user without an ID gets a tinted default icon and the visitor badge; pending
                // Glide loads are cleared first so a recycled view is not overwritten later.
                if (userInfo.userID == null) {
                    Glide.with(context).clear(normalHolder.portrait)
                    normalHolder.portrait.setImageResource(R.drawable.ic_profile_default)
                    normalHolder.portrait.setColorFilter(Color.parseColor(userInfo.color))
                    normalHolder.visitorBadge.visibility = View.VISIBLE
                } else {
                    // Holders are recycled, so the tint and badge left by a user without an ID are
                    // reset here.
                    normalHolder.portrait.colorFilter = null
                    normalHolder.visitorBadge.visibility = View.GONE
                    // Glide is used when an avatar URL exists or the ID is "0"; other users
                    // without a URL trigger a profile fetch instead.
                    if (userInfo.avatarUrl != null || "0" == userInfo.userID) {
                        Glide.with(context).load(userInfo.avatarUrl).placeholder(R.drawable.ic_profile_default).into(normalHolder.portrait)
                    } else {
                        val userIdRemote = userInfo.userID
                        val account = AppGlobals.accountManager().account
                        val authToken = account.info().authToken
                        val httpClient = RequestManager.getInstance()
                        // This branch sets no image itself, and the fetch is sent again on every
                        // bind of such a user.
                        val request = httpClient.createFetcher()
                        request.addHeader("auth", authToken)
                        request.addParam("userId", userIdRemote)
                        request.url(account.info().serviceUrl + "/third/profile/public/restful/public-user-profile")
                        request.enqueue(UserProfileCallback(this))
                    }
                }
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse, both here and for the tint above.
                normalHolder.portrait.borderColor = Color.parseColor(userInfo.color)
                holder.itemView.setOnClickListener(SharingProviderComponent(this, position))
            }
            TYPE_MORE -> {
                val moreHolder = holder as ViewMoreHolder
                // Shows the total number of users, not the number hidden behind the tile.
                moreHolder.moreCountText.text = users.size.toString()
                holder.itemView.setOnClickListener(PayType(this, position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MORE -> {
                val view: View = LayoutInflater.from(context)
                        .inflate(R.layout.item_version_history_child_more, parent, false)
                ViewMoreHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_version_history_portrait_child, parent, false)
                ViewNormalHolder(view)
            }
        }
    }

    // 第4个位置显示"更多"
    override fun getItemViewType(position: Int): Int {
        // Only index 3 is the more tile, and because getItemCount caps at four it is the last slot
        // whenever it appears.
        return if (position + 1 == 4) {
            TYPE_MORE
        } else {
            TYPE_NORMAL
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class ViewNormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val portrait: CircleImageView = itemView.findViewById(R.id.portrait)
        val visitorBadge: ImageView = itemView.findViewById(R.id.portraitVisitor)
    }

    class ViewMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val portrait: ImageView = itemView.findViewById(R.id.portrait)
        val moreCountText: TextView = itemView.findViewById(R.id.moreCount)
    }

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_MORE = 1
    }
}

package com.evernote.ui.note

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evernote.android.ce.event.AwarenessStatus
import com.evernote.android.ce.event.UserInfo
import com.evernote.android.multishotcamera.util.ViewUtil
import com.evernote.widget.CircleImageView
import com.obnevio.verse.R
import com.evernote.shared.base.core.logging.Logger2

/**
 * Shows one circular avatar per collaborator; userInfos order is the display order and the layout
 * manager decides how many of them appear.
 */
class RtePortraitAdapter(
    private val context: Context
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var userInfos = mutableListOf<UserInfo>()
    /**
     * 互通能力是否开启
     * true 互通能力生效（默认）
     * false 互通能力关闭
     */
    var awarenessEnabled = true
    var listener: ItemClickListener? = null

    override fun getItemCount() = userInfos.size

    /**
     * Takes the list without telling the view: the caller may be off the main thread, and the
     * next refresh on the UI thread shows it.
     */
    fun setUserInfo(list: MutableList<UserInfo>) {
        userInfos = list
    }

    /** Shows exactly these users, in this order. */
    fun refreshData(list: MutableList<UserInfo>) {
        userInfos = list
        notifyDataSetChanged()
    }

    /**
     * Puts each user's fetched details in place of its shown entry; users not shown yet go before
     * the shown ones, in the given order (the front is where the layout manager animates an
     * added avatar).
     */
    fun refreshDataByPortrait(list: MutableList<UserInfo>) {
        val added = mutableListOf<UserInfo>()
        list.forEach {
            val index = userInfos.indexOf(it)
            if (index >= 0) {
                userInfos[index] = it
            } else {
                added.add(it)
            }
        }
        userInfos.addAll(0, added)
        notifyDataSetChanged()
    }

    /** Drops the users that left the note. */
    fun removeSDPortraits(list: MutableList<UserInfo>) {
        userInfos.removeAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a ViewNormalHolder, so this cast only
        // holds while the adapter has a single view type.
        bindNormalHolder(holder as ViewNormalHolder, userInfos[position])
        holder.itemView.setOnClickListener {
            // Reads adapterPosition at click time, not the bound position, so a later insert or
            // removal does not make the click report a stale index.
            itemClick(holder, holder.adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_rte_portrait, parent, false)
        return ViewNormalHolder(rootView)
    }

    private fun bindNormalHolder(holder: ViewNormalHolder, userInfo: UserInfo) {
        // A null userID is treated as a visitor: the tinted placeholder and the visitor badge are
        // shown instead of a loaded avatar.
        if (userInfo.userID == null) {
            val logger = Logger2.instance
            if (logger.isLoggable(3, null)) {
                logger.log(3, null, null, "###### bindNormalHolder userID = NUll")
            }
            Glide.with(context).clear(holder.portrait)
            holder.portrait.setImageResource(R.drawable.ic_profile_default)
            // Color.parseColor throws IllegalArgumentException if userInfo.color is not a valid
            // color string, so every entry needs a parseable color.
            holder.portrait.setColorFilter(Color.parseColor(userInfo.color))
            holder.portraitVisitor.visibility = View.VISIBLE
        } else {
            val logger = Logger2.instance
            if (logger.isLoggable(3, null)) {
                logger.log(3, null, null, "###### bindNormalHolder userID = ${userInfo.avatarUrl}")
            }
            // Holders are recycled, so the visitor tint and badge must be cleared here or a reused
            // view keeps them.
            holder.portrait.colorFilter = null
            holder.portraitVisitor.visibility = View.GONE
            // Loads the avatar at a fixed 24dp square, with the visit placeholder shown until the
            // image arrives.
            Glide.with(context).load(userInfo.avatarUrl).override(ViewUtil.dpToPixels(context, 24f), ViewUtil.dpToPixels(context, 24f)).placeholder(R.drawable.ic_visit_avator).into(holder.portrait)
        }
        holder.portrait.setBorderColor(Color.parseColor(userInfo.color))

        // 互通开启且在线时头像不透明，否则置灰
        if (awarenessEnabled) {
            if (userInfo.status == AwarenessStatus.ON_LINE.ordinal) {
                holder.portrait.alpha = 1f
            } else {
                holder.portrait.alpha = 0.2f
            }
        } else {
            holder.portrait.alpha = 0.2f
        }
    }
    private fun itemClick(holder: ViewNormalHolder, pos: Int) {
        holder.portrait.let {
            // Reports pos as is, so the index matches the item's place in userInfos.
            listener?.onItemClick(pos)
        }
    }

    class ViewNormalHolder(view: View) : RecyclerView.ViewHolder(view) {
        val portrait: CircleImageView = view.findViewById(R.id.portrait)
        val portraitVisitor: ImageView = view.findViewById(R.id.portraitVisitor)
    }

    interface ItemClickListener {
        fun onItemClick(pos: Int)
    }
}

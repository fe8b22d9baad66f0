/*
 * Feeds a RecyclerView with one row per EverHubFollowUser plus a single trailing footer row, and
 * shows nothing at all while the list is empty. getItemCount and getItemViewType agree on this
 * layout: positions below data.size are type 1 rows bound by EverHubFollowHolder, and the last
 * position is type 2, a NoteFeedsBtmDescHolder footer built with loading and no-more strings.
 */
package com.obnevio.discoveryinxiang.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evernote.ui.HomePageActivity
import com.sina.weibo.sdk.utils.UIUtils
import com.obnevio.discoveryinxiang.model.EverHubFollowUser
import com.obnevio.discoveryinxiang.ui.EverHubFollowButton
import com.obnevio.discoveryinxiang.ui.item.NoteFeedsBtmDescHolder
import com.obnevio.verse.R

class EverHubFollowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the adapter can replace the list, but callers may change its contents; the adapter
     * sends no change notifications itself.
     */
    var data = arrayListOf<EverHubFollowUser>()
        private set

    private var showNoMore = true

    /**
     * An empty list yields 0, so no lone footer appears; three users yield 4 items.
     */
    override fun getItemCount() = if (data.size == 0) {
        0
    } else {
        data.size + 1
    }

    /**
     * Type 1 marks a user row and type 2 the trailing footer; with three users, positions 0 to 2
     * are type 1 and position 3 is type 2.
     */
    override fun getItemViewType(position: Int) = if (data.size > 0 && position < data.size) {
        1
    } else {
        2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EverHubFollowHolder) {
            holder.bind(data[position])
        } else if (holder is NoteFeedsBtmDescHolder) {
            holder.setLoading(showNoMore)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            EverHubFollowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ever_hub_follow, parent, false))
        } else {
            NoteFeedsBtmDescHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_feeds_btm_desc, parent, false), R.string.ever_hub_loading, R.string.ever_hub_follow_no_more)
        }
    }


    class EverHubFollowHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {
        /**
         * Views are looked up on every bind; tv_desc may be absent, and when present it is hidden
         * if the introduction is null or empty.
         */
        fun bind(item: EverHubFollowUser) {
            containerView.findViewById<TextView>(R.id.tv_name).text = item.blogUser?.nickname
            containerView.findViewById<TextView>(R.id.tv_desc)?.apply {
                text = item.blogUser?.introduction
                visibility = if (text != null && text.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            containerView.findViewById<ImageView>(R.id.iv_avatar).let {
                // The avatar is cropped with 22 dp rounded corners and shows ic_list_avatar until
                // the image loads.
                Glide.with(it.context).load(item.blogUser?.avatarUrl).apply(RequestOptions().placeholder(R.drawable.ic_list_avatar).transforms(RoundedCorners(UIUtils.dip2px(22, it.context)))).into(it)
                it.setOnClickListener {
                    // Tapping the avatar opens the user's home page only when an encrypted user id
                    // is present.
                    if (!TextUtils.isEmpty(item.blogUser?.encryptedUserId)) {
                        HomePageActivity.startWithUserId(it.context, 0, item.blogUser?.encryptedUserId)
                    }
                }
            }
            containerView.findViewById<EverHubFollowButton>(R.id.btn_follow).run {
                setStateByFollowState(item.isFollowing, item.isFollowed, item.blogUser?.encryptedUserId, item.blogUser?.userId?.toString())
                // The follow button is hidden whenever isViewer is true.
                visibility = if (item.isViewer) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

    }
}

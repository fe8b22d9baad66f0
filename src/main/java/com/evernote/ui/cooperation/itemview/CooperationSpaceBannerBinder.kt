/*
 * Binds a single-text bean to a banner row in a multitype RecyclerView list. onCreateViewHolder
 * inflates the banner layout, onBindViewHolder hands the bean to ItemHolder, and ItemHolder passes
 * close and detail taps to the optional BannerActionListener.
 */
package com.evernote.ui.cooperation.itemview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.c2t.bean.C2tSingleTextBean
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder
import app.common.analytics.RemoteConfigHelper

class CooperationSpaceBannerBinder(val listener: BannerActionListener?) : ItemViewBinder<C2tSingleTextBean, RecyclerView.ViewHolder>() {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: C2tSingleTextBean) {
        // The cast holds because onCreateViewHolder always returns an ItemHolder.
        val itemHolder = holder as ItemHolder
        itemHolder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.cooperation_space_banner_item, parent, false))
    }

    inner class ItemHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {

        /**
         * Each bind replaces the click listeners, so a recycled row reports taps for the bean
         * bound last. With no listener, taps do nothing.
         */
        fun bind(data: C2tSingleTextBean?) = containerView.run {
            findViewById<ImageView>(R.id.iv_banner_close).setOnClickListener {
                listener?.onCloseClick()
            }
            findViewById<TextView>(R.id.tv_banner_content).text = RemoteConfigHelper.getBannerText(data)
            findViewById<TextView>(R.id.tv_banner_detail).setOnClickListener {
                // The URL is read when the tap happens. A null bean or a null or blank URL skips
                // the callback.
                val url = data?.getUrl()
                if (!url.isNullOrBlank()) {
                    listener?.onLinkClick(url)
                }
            }
        }
    }

    interface BannerActionListener {
        fun onLinkClick(url: String)
        fun onCloseClick()
    }
}

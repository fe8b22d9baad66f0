package com.obnevio.home.view

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obnevio.verse.R

/**
 * Puts the configured tier banner into the header's tier icon; a failed load shows the default
 * tier icon instead.
 */
internal class TierIconCallback(
    private val header: HomeHeaderView,
    private val tire: ImageView
) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        tire.setImageDrawable(resource)
        tire.visibility = View.VISIBLE
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        tire.setImageResource(R.drawable.icon_home_header_tire)
        tire.visibility = View.VISIBLE
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        tire.setImageDrawable(placeholder)
    }
}

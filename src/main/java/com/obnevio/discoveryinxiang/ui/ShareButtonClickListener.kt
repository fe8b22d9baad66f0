package com.obnevio.discoveryinxiang.ui

import android.view.View

/** A channel button of the share bar ([titleRes] and [iconRes] name it); a tap runs [onClick]. */
internal class ShareButtonClickListener(
    private val shareView: ScrollShareView,
    val titleRes: Int,
    val iconRes: Int,
    private val onClick: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        onClick()
    }
}

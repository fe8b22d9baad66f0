/*
 * Fills one dark-mode option row: the label comes from the item's string resource, the check mark
 * shows only for the checked item, and a tap on the row hands that item to the constructor
 * callback. Payload rebinds, detach and create do nothing.
 */
package com.obnevio.verse.settings.view.adapter

import android.view.View
import android.widget.TextView
import com.obnevio.verse.R
import com.obnevio.verse.settings.view.adapter.base.BaseItem
import com.obnevio.verse.settings.view.adapter.base.ShareItemCallback

class DarkModeBinder constructor(private val callback: (DarkModeItemInfo) -> Unit) : ShareItemCallback<BaseItem>{

    override fun bind(viewRoot: View, item: BaseItem) {
        val realItem = item as DarkModeItemInfo
        viewRoot.setOnClickListener { callback(realItem) }
        viewRoot.findViewById<TextView>(R.id.name).setText(realItem.name)
        val checked = viewRoot.findViewById<View>(R.id.check)
        if (realItem.checked){
            checked.visibility = View.VISIBLE
        }else{
            // INVISIBLE rather than GONE keeps the mark's space, so the label does not shift when
            // the selection moves.
            checked.visibility = View.INVISIBLE
        }
    }

    override fun bindPayloads(viewRoot: View, item: BaseItem, payloads: List<Any>) {
        val realItem = item as DarkModeItemInfo

    }

    override fun onDetached(items: List<BaseItem>) {

    }

    override fun onCreate() {}

}

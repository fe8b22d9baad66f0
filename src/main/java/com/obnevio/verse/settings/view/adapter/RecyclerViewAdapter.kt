/*
 * Shows BaseItem rows in a RecyclerView by mapping each item's type() string to a numeric view
 * type and that number to a binder. registerBinder must run before the list is shown, because
 * getItemViewType and onCreateViewHolder throw for an unregistered type. Every row inflates the
 * same layout, the binder fills it, and the bound item is kept in the row's tag so taps can find
 * it. Taps go to clickListener, which does nothing by default.
 */
package com.obnevio.verse.settings.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R
import com.obnevio.verse.settings.view.adapter.base.BaseItem
import com.obnevio.verse.settings.view.adapter.base.ShareItemCallback

open class RecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 给item布局分配唯一id号
    private val viewTypeIds: MutableMap<String, Int> by lazy { mutableMapOf<String, Int>() }

    // 具体某个item布局的处理类map
    private val binders: MutableMap<Int, ShareItemCallback<BaseItem>> by lazy { mutableMapOf<Int, ShareItemCallback<BaseItem>>() }

    // 布局填充的数据集合
    var items: List<BaseItem> = mutableListOf()

    // 各个item布局的点击事件监听处理
    private var clickListener: (ShareItemCallback<BaseItem>, BaseItem) -> Unit = { _, _ -> }

    fun resolveViewType(item: BaseItem): Int {
        return viewTypeIds[item.type()] ?: throw IllegalArgumentException("Not register layout for ${item.type()}")
    }

    /**
     * 把item布局的处理类放入binders集合中，并分配唯一id，放入viewTypeIds集合中
     */
    fun registerBinder(binder: DarkModeBinder) {
        // The key is always the DarkModeItemInfo class name, matching what that class's type()
        // returns.
        val type = DarkModeItemInfo::class.java.name
        // Ids count up from the map size, so the first registration gets 0; registering again
        // remaps the key to 1 while binder 0 stays in binders and still receives onDetached.
        val id = viewTypeIds.size
        viewTypeIds[type] = id
        binders[id] = binder
    }

    final override fun getItemCount(): Int {
        return items.size
    }

    final override fun getItemViewType(position: Int): Int {
        // 获取item布局的id，与具体的item布局的处理类是一一对应的
        return resolveViewType(items[position])
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ViewHolder
        //获取此布局对应显示的数据
        val item = items[position]
        //根据item布局id获取对应的binder方法处理类
        binders[resolveViewType(item)]?.bind(itemHolder.itemView, item)
        // Holders are reused across positions, so the tag is rewritten on each bind to keep the
        // tap handler pointing at the item now shown.
        itemHolder.itemView.tag = item
    }

    /**
     * 既是Adapter创建ViewHolder，也是对其item布局加载填充一次就够了，控件资源后续无需在重复寻找加载
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binder = binders[viewType] ?: throw IllegalArgumentException("Not register layout for $viewType")
        binder.onCreate()
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_dark_mode_setting, parent, false)
        val holder = ViewHolder(v)
        // The tag is read at tap time, not here, so the listener follows whatever item was bound
        // last.
        holder.itemView.setOnClickListener { clickListener(binder, holder.itemView.tag as BaseItem) }
        return holder
    }

    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Each registered binder receives the whole current item list.
        binders.forEach { binder -> binder.value.onDetached(items)}
    }

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val itemHolder = holder as ViewHolder
        // An empty payload list means a full rebind; the base implementation forwards it to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = items[position]
            binders[resolveViewType(item)]?.bindPayloads(itemHolder.itemView,  item, payloads)
            itemHolder.itemView.tag = item
        }
    }

    inner class ViewHolder constructor(root: View) : RecyclerView.ViewHolder(root)

    companion object {
        @JvmStatic
        fun dispatchItemClick(adapter: RecyclerViewAdapter, callback: ShareItemCallback<BaseItem>, holder: ViewHolder) {
            // Sends the holder's tagged item through the same listener as a row tap; a holder that
            // was never bound has a null tag, and the cast throws.
            adapter.clickListener(callback, holder.itemView.tag as BaseItem)
        }
    }
}

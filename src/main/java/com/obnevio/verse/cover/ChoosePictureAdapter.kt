/*
 * Shows pictures in a RecyclerView as sections, each a header row followed by that section's
 * pictures. setPictures must run first: it turns each map entry, in map iteration order, into a
 * GroupItem whose rawPosition is the flat adapter position of its header, and it stores the lists
 * in pictures. Later lookups map a flat position back to its group through findGroupIndex, then
 * subtract rawPosition to get the index inside that group's list. Taps on a shown image go to the
 * registered OnPictureClickListener.
 */
package com.obnevio.verse.cover

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.obnevio.verse.R
import com.obnevio.verse.databinding.ItemChoosePictureBinding
import com.obnevio.verse.databinding.ItemChoosePictureHeaderBinding
import dimension.px
import app.login.ClientUtils

class ChoosePictureAdapter(
    private val context: Context,
    private val spanCount: Int,
) : RecyclerView.Adapter<ViewHolder>() {


    /**
     * One section. rawPosition is its header's flat position, itemCount is the number of picture
     * rows after it, and groupType is the map key used to find its list in pictures.
     */
    data class GroupItem(
        var title: String? = null,
        var itemCount: Int = 0,
        var rawPosition: Int = 0,
        var index: Int = 0,
        var groupType: Int = 0,
    )

    // 列表项类型，以序号作为 viewType
    private enum class ViewType {
        GROUP,
        ITEM,
    }

    private val groups by lazy { mutableListOf<GroupItem>() }

    private fun getGroupAt(index: Int) = groups[index]

    /**
     * Returns the last group whose header is at or before position, relying on groups being in
     * ascending rawPosition order. With headers at 0 and 4, position 3 gives 0 and position 6
     * gives 1.
     */
    private fun findGroupIndex(position: Int): Int {
        groups.forEachIndexed { index, group ->
            if (group.rawPosition > position) {
                return index - 1
            }
        }
        return groups.size - 1
    }

    private var listener: OnPictureClickListener? = null

    /**
     * Picture lists keyed by groupType, read when binding and by isLastItemInGroup.
     */
    private val pictures = LinkedHashMap<Int, List<ChoosePicture>>()

    /**
     * Width of one grid cell: the screen width, less two 13.px(context) edges and two
     * 3.px(context) gaps per column, split evenly over spanCount.
     */
    fun getItemWidth(): Float {
        var totalWidth = ClientUtils.getScreenWidth() - 13.px(context) * 2
        totalWidth -= 3.px(context) * spanCount
        return (totalWidth - 3.px(context) * spanCount) / spanCount.toFloat()
    }

    /**
     * 是否是最后一组的最后一项
     */
    fun isLastItemInGroup(position: Int): Boolean {
        val type = getItemViewType(position)
        // Only the final adapter position can qualify, so this is true at most for the last row of
        // the last group.
        if (position + 1 == itemCount && type == ViewType.ITEM.ordinal) {
            // 找到分组
            val index = findGroupIndex(position)
            // 当前位置在分组内的索引
            val indexInGroup = position - getGroupAt(index).rawPosition - 1
            return indexInGroup + 1 == pictures[getGroupAt(index).groupType]?.size ?: 0
        }
        return false
    }

    fun setPictures(data: Map<Int, List<ChoosePicture>>) {
        groups.clear()
        var index = 0
        var rawPosition = 0
        data.forEach { (key, value) ->
            val group = GroupItem()
            group.groupType = key
            // Keys 1 to 3 get a titled header; any other key still gets a header row, with an
            // empty title.
            group.title = when (key) {
                1 -> context.getString(R.string.picture_type_pure)
                2 -> context.getString(R.string.picture_type_paint)
                3 -> context.getString(R.string.picture_type_photo)
                else -> ""
            }
            // index counts earlier headers and rawPosition counts earlier pictures. For list sizes
            // 3 and 2, the headers land at 0 and 4, and the pictures at 1 to 3 and 5 to 6.
            group.rawPosition = index + rawPosition
            group.itemCount = value.size
            rawPosition += group.itemCount
            groups.add(group)
            ++index
        }
        pictures.putAll(data)
        notifyDataSetChanged()
    }

    class ViewHolderHeader(val binding: ItemChoosePictureHeaderBinding) : ViewHolder(binding.root)

    class ViewHolderItem(val binding: ItemChoosePictureBinding) : ViewHolder(binding.root)

    /**
     * One row per header plus one per picture, so sizes 3 and 2 give 7.
     */
    override fun getItemCount(): Int {
        var count = groups.size
        groups.forEach {
            count += it.itemCount
        }
        return count
    }

    /**
     * A row is a header only when it sits exactly at its group's rawPosition.
     */
    override fun getItemViewType(position: Int): Int {
        val index = findGroupIndex(position)
        val group = getGroupAt(index)
        val start = group.rawPosition
        return if (start == position) ViewType.GROUP.ordinal else ViewType.ITEM.ordinal
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderHeader -> {
                val binding = holder.binding
                val index = findGroupIndex(position)
                val group = getGroupAt(index)
                binding.titleView.text = group.title
            }
            is ViewHolderItem -> {
                val binding = holder.binding
                val index = findGroupIndex(position)
                val group = getGroupAt(index)
                val start = group.rawPosition
                // Minus one skips the header row, so position 5 in a group starting at 4 is
                // picture 0.
                val pos = position - start - 1
                val picture = pictures[getGroupAt(index).groupType]?.get(pos)
                // Rows with no picture or an empty URL are hidden rather than loaded.
                if (picture == null || picture.url.isNullOrEmpty()) {
                    binding.imageView.visibility = View.GONE
                } else {
                    val width = getItemWidth()
                    // Ratio and width are set again on every bind because holders are recycled
                    // across rows.
                    val params = binding.imageView.layoutParams as ConstraintLayout.LayoutParams
                    params.dimensionRatio = "W,11:6"
                    params.width = width.toInt()
                    binding.imageView.layoutParams = params
                    Glide.with(context)
                        .load(picture.url)
                        .into(binding.imageView)
                    binding.imageView.visibility = View.VISIBLE
                    // The listener is read at click time, so one set after binding still gets
                    // clicks; with none set, taps do nothing.
                    binding.imageView.setOnClickListener {
                        listener?.onPictureClick(picture, it)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType values are the enum ordinals from getItemViewType; any value other than GROUP
        // builds a picture holder.
        return if (viewType == ViewType.GROUP.ordinal) {
            ViewHolderHeader(
                ItemChoosePictureHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
        } else {
            ViewHolderItem(
                ItemChoosePictureBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
        }
    }

    interface OnPictureClickListener {
        fun onPictureClick(picture: ChoosePicture, v: View)
    }

    fun setOnPictureClickListener(listener: OnPictureClickListener) {
        this.listener = listener
    }
}

/*
 * Shows a grid of twelve fixed text colors and sends the tapped color to the editor through a
 * CeDispatcher. A tap goes through onColorSelected, which first applies the color, then marks the
 * cell in ColorAdapter and finally notifies the optional click listener. The block flag decides
 * whether the color becomes a style of the active block or a plain foreground color. The
 * dispatcher, block flag and listener are set from outside after construction, and while the
 * dispatcher is null, applying a color does nothing. setCurrentColor only moves the framed cell,
 * while resetColor also clears the color in the editor.
 */
package com.obnevio.verse.editor.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.obnevio.verse.extentions.px2Int
import com.obnevio.verse.databinding.ItemViewFontColorBinding
import com.obnevio.verse.databinding.ViewFontColorBinding

@StabilityInferred(parameters = 0)
class FontColorView : LinearLayout {
    companion object {
        /**
         * Grid cells follow this order, so a tapped position indexes this array directly;
         * setCurrentColor matches by exact, case-sensitive string, so "#ff0000" would not be
         * found.
         */
        private val COLOR_VALUES = arrayOf(
            "#222222", "#FF0000", "#FFDB00",
            "#00D208", "#00C3FF", "#0056FF",
            "#55555A", "#9B00FF", "#FFA300",
            "#009F73", "#008CB7", "#003CB3"
        )

        /**
         * Selection value that frames no cell, since no grid position equals it.
         */
        private const val INITIAL_INDEX = -1

        /**
         * Shared click path for all three constructors; the color is sent to the editor first, the
         * selection is updated next, and the listener runs last with the tapped cell view.
         */
        @JvmStatic
        fun onColorSelected(view: FontColorView, itemView: View, position: Int) {
            view.setColorToCe(COLOR_VALUES[position])
            view.adapter.setSelectedIndex(position)
            view.onItemClickListener?.onClick(itemView)
        }
    }

    // 是否应用于整块
    private var block = false
    private val adapter: ColorAdapter
    /**
     * Null until setDispatcher is called; every editor call goes through safe calls, so a missing
     * dispatcher silently skips the change.
     */
    private var dispatcher: EditorToolbar.CeDispatcher? = null
    private var onItemClickListener: OnClickListener? = null

    /**
     * Each constructor inflates the layout into this view, builds the adapter and routes grid taps
     * to onColorSelected; the context must not be null.
     */
    constructor(context: Context?) : super(context) {
        val binding = ViewFontColorBinding.inflate(LayoutInflater.from(context), this)
        adapter = ColorAdapter(context!!, COLOR_VALUES)
        binding.gridView.adapter = adapter
        binding.gridView.onItemClickListener =
            AdapterView.OnItemClickListener { _, view, position, _ ->
                onColorSelected(this, view, position)
            }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val binding = ViewFontColorBinding.inflate(LayoutInflater.from(context), this)
        adapter = ColorAdapter(context!!, COLOR_VALUES)
        binding.gridView.adapter = adapter
        binding.gridView.onItemClickListener =
            AdapterView.OnItemClickListener { _, view, position, _ ->
                onColorSelected(this, view, position)
            }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val binding = ViewFontColorBinding.inflate(LayoutInflater.from(context), this)
        adapter = ColorAdapter(context!!, COLOR_VALUES)
        binding.gridView.adapter = adapter
        binding.gridView.onItemClickListener =
            AdapterView.OnItemClickListener { _, view, position, _ ->
                onColorSelected(this, view, position)
            }
    }

    /**
     * Adapter over the color strings whose selectedIndex decides which cell gets the darker frame.
     */
    private inner class ColorAdapter(
        private val context: Context,
        private val colors: Array<String>
    ) : BaseAdapter() {
        private var selectedIndex = INITIAL_INDEX

        fun setSelectedIndex(index: Int) {
            this.selectedIndex = index
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return colors.size
        }

        override fun getItem(position: Int): Any {
            return colors[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A fresh cell is inflated for every position rather than reusing convertView, so each
         * frame is recomputed from selectedIndex.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val binding = ItemViewFontColorBinding.inflate(LayoutInflater.from(context), parent)
            // With selectedIndex 2, cell 2 (#FFDB00) gets the #858585 stroke and every other cell
            // the light #EFEFEF one; the fill stays white and the color itself is shown by tinting
            // colorImage.
            val frameStrokeColor = if (selectedIndex == position) {
                Color.parseColor("#858585")
            } else {
                Color.parseColor("#EFEFEF")
            }
            binding.colorFrame.background = (GradientDrawable().apply {
                setColor(Color.WHITE)
                setStroke(1.px2Int, frameStrokeColor)
                cornerRadius = 2.px2Int.toFloat()
            })
            binding.colorImage.setColorFilter(Color.parseColor(colors[position]))
            return binding.root
        }
    }

    /**
     * 重置字体颜色
     */
    fun resetColor() {
        // Null clears the foreground color, or the block color in block mode, and the selection
        // then returns to INITIAL_INDEX so no cell is framed.
        setColorToCe(null)
        adapter.setSelectedIndex(INITIAL_INDEX)
    }

    /**
     * 设置字体颜色到ce
     *
     * @param color 颜色
     */
    fun setColorToCe(color: String?) {
        // In block mode the color is set as the "color" style of the dispatcher's active block,
        // and nothing is sent when there is no active block state; otherwise it goes out as a
        // foreground color.
        if (block) {
            dispatcher?.activeBlockState?.also { state ->
                dispatcher?.getCommandDispatcher()?.setBlockStyle(state.blockId, "color", color)
            }
        } else {
            dispatcher?.getCommandDispatcher()?.setForeColor(color)
        }
    }

    fun setCurrentColor(color: String) {
        // Linear search for an exact match; a color outside the palette such as "#123456" leaves
        // INITIAL_INDEX and clears the frame instead of failing.
        var index = INITIAL_INDEX
        for (i in COLOR_VALUES.indices) {
            if (color == COLOR_VALUES[i]) {
                index = i
                break
            }
        }
        adapter.setSelectedIndex(index)
    }

    fun setDispatcher(dispatcher: EditorToolbar.CeDispatcher?) {
        this.dispatcher = dispatcher
    }

    fun setBlock(block: Boolean) {
        this.block = block
    }

    fun setOnItemClickListener(onItemClickListener: OnClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}

/*
 * Shows a grid of eighteen background highlight colors and applies the tapped one to the editor
 * through a CeDispatcher. onColorSelected applies the color, moves the framed selection in
 * HighlightAdapter and then calls the optional click listener, in that order. The block flag
 * decides whether a color goes to the active block's "bgColor" style or to a text highlight. That
 * flag, the dispatcher and the listener are all set from outside after construction.
 * setCurrentColor only moves the frame, while resetColor also clears the highlight in the editor.
 */
package com.obnevio.verse.editor.views

import android.content.Context
import android.content.res.Configuration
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
import com.obnevio.verse.databinding.ItemViewFontHighlightBinding
import com.obnevio.verse.databinding.ViewFontHighlightBinding

@StabilityInferred(parameters = 0)
class FontHighlightView : LinearLayout {
    companion object {
        /**
         * Order is the grid order; tapped positions index this array directly, and setCurrentColor
         * needs an exact, case-sensitive string match.
         */
        private val HIGHLIGHT_VALUES = arrayOf(
            "#F8F9FC", "#FCF8D4", "#EBFFE8",
            "#DDFBF3", "#E7F3FF", "#FBF3F7",
            "#FEF7E9", "#FCF0A1", "#E6F9EE",
            "#C1F5F4", "#ECEDFF", "#F5E9FD",
            "#FFCBCF", "#FFDEBD", "#CEF5E0",
            "#C8E1FB", "#D8D9FC", "#E9C6FF"
        )

        /**
         * Colors listed here get a #EFEFEF outline when unselected, while every other unselected
         * cell is outlined in its own fill color, so only these show a visible border.
         */
        private val DEFAULT_HIGHLIGHT = arrayOf("#F8F9FC")

        /**
         * Click path shared by all constructors; the color is sent before the selection changes
         * and the listener runs last.
         */
        @JvmStatic
        fun onColorSelected(view: FontHighlightView, itemView: View, position: Int) {
            view.applyColor(HIGHLIGHT_VALUES[position])
            view.adapter.setSelectedIndex(position)
            view.onItemClickListener?.onClick(itemView)
        }
    }

    /**
     * When true, colors go to the active block's bgColor style instead of the text highlight.
     */
    private var block = false
    private val adapter: HighlightAdapter
    /**
     * Null until setDispatcher is called; applyColor's safe calls turn a missing dispatcher into a
     * no-op.
     */
    private var dispatcher: EditorToolbar.CeDispatcher? = null
    private var onItemClickListener: OnClickListener? = null

    /**
     * Each constructor inflates the layout into this view, creates the adapter with the palette
     * and the ignore list, and routes grid taps to onColorSelected; the context must not be null.
     */
    constructor(context: Context?) : super(context) {
        val binding = ViewFontHighlightBinding.inflate(LayoutInflater.from(context), this)
        adapter = HighlightAdapter(context!!, HIGHLIGHT_VALUES, DEFAULT_HIGHLIGHT)
        binding.gridView.adapter = adapter
        binding.gridView.onItemClickListener =
            AdapterView.OnItemClickListener { _, view, position, _ ->
                onColorSelected(this, view, position)
            }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val binding = ViewFontHighlightBinding.inflate(LayoutInflater.from(context), this)
        adapter = HighlightAdapter(context!!, HIGHLIGHT_VALUES, DEFAULT_HIGHLIGHT)
        binding.gridView.adapter = adapter
        binding.gridView.onItemClickListener =
            AdapterView.OnItemClickListener { _, view, index, _ ->
                onColorSelected(this, view, index)
            }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val binding = ViewFontHighlightBinding.inflate(LayoutInflater.from(context), this)
        adapter = HighlightAdapter(context!!, HIGHLIGHT_VALUES, DEFAULT_HIGHLIGHT)
        binding.gridView.adapter = adapter
        binding.gridView.onItemClickListener =
            AdapterView.OnItemClickListener { _, view, index, _ ->
                onColorSelected(this, view, index)
            }
    }

    private inner class HighlightAdapter(
        private val context: Context,
        private val colors: Array<String>,
        private val ignoredColors: Array<String>
    ) : BaseAdapter() {
        /**
         * A value of -1 frames no cell, because no grid position equals it.
         */
        private var selectedIndex = -1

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
         * Inflates a fresh cell on each call and recomputes its stroke from selectedIndex. For
         * example, unselected position 0 (#F8F9FC) gets #EFEFEF because it is in ignoredColors,
         * unselected position 1 (#FCF8D4) is outlined in its own color so the border blends in,
         * and the position equal to selectedIndex always gets #858585.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val binding =
                ItemViewFontHighlightBinding.inflate(LayoutInflater.from(context), parent)
            val color = Color.parseColor(colors[position])
            val strokeColor = if (selectedIndex == position) {
                Color.parseColor("#858585")
            } else if (ignoredColors.contains(colors[position]))
                Color.parseColor("#EFEFEF")
            else color

            binding.highlightFrame.background = GradientDrawable().apply {
                setColor(color)
                setStroke(1.px2Int, strokeColor)
                cornerRadius = 2.px2Int.toFloat()
            }
            return binding.root
        }
    }

    fun resetColor() {
        // Null removes the highlight or the block background, and -1 then clears the framed cell.
        applyColor(null)
        adapter.setSelectedIndex(-1)
    }

    private fun applyColor(color: String?) {
        // Block mode needs an active block state from the dispatcher; without one, nothing is
        // sent.
        if (block) {
            dispatcher?.activeBlockState?.also { state ->
                dispatcher?.getCommandDispatcher()?.setBlockStyle(state.blockId, "bgColor", color)
            }
        } else {
            dispatcher?.getCommandDispatcher()?.highlight(color)
        }
    }

    /**
     * Asks the grid to redraw every cell before passing the configuration change on.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        adapter.notifyDataSetChanged()
        super.onConfigurationChanged(newConfig)
    }

    fun setCurrentColor(color: String) {
        // Exact-match search; a color outside the palette leaves -1, so no cell is framed.
        var index = -1
        for (i in HIGHLIGHT_VALUES.indices) {
            if (color == HIGHLIGHT_VALUES[i]) {
                index = i
                break
            }
        }
        adapter.setSelectedIndex(index)
    }

    fun setBlock(block: Boolean) {
        this.block = block
    }

    fun setDispatcher(dispatcher: EditorToolbar.CeDispatcher?) {
        this.dispatcher = dispatcher
    }

    fun setOnItemClickListener(onItemClickListener: OnClickListener) {
        this.onItemClickListener = onItemClickListener
    }

}

/*
 * Shows a grid of highlight colours plus a final empty entry, drawn with a clear icon, and
 * forwards the tapped value to the editor. setDispatcher must be called before taps do anything,
 * since the dispatcher, formatting type, table event and listener all start null or at their
 * defaults. A tap sends the colour string for plain notes, or for a table column when a table
 * event is set. It then marks that cell selected in the adapter and reports the string, which may
 * be empty, to the HighlightCallback. setDispatcher can also preselect the cell whose parsed
 * colour equals a given Int.
 */
package com.obnevio.supernote.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import com.evernote.android.ce.event.EditTableColumnTitleEvent
import com.evernote.ui.rounded.RoundedImageView
import account.KeyboardUtils
import com.obnevio.verse.R
import editor.ui.format.model.FormattingType

class FontHighlightView : LinearLayout {
    private val gridView: GridView by lazy { findViewById(R.id.color) }
    /**
     * Twelve entries; index 11 is the empty string, which is never parsed and is drawn as an icon.
     */
    private val colors = arrayOf(
        "#FFF199", "#E9EEB5", "#DBF3CD", "#C8F0D7", "#FFDEBD", "#FFDCEB", "#D4E9FF", "#C1F5EE", "#FFDCD1", "#DADBF1",
        "#D9D9D9",
        ""
    )

    /**
     * Set through setDispatcher; until then, taps dispatch nothing.
     */
    private var formattingCallback: FormattingBarView.CeCommandDispatcher? = null //CE命令分发器
    private var tableEvent: EditTableColumnTitleEvent? = null
    private var highlightCallback: HighlightCallback? = null
    private var type: FormattingType = FormattingType.SUPER_NOTE

    /**
     * Each of the three constructors inflates the layout before initGridView, because the lazy
     * gridView lookup needs the inflated views.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_font_highlight, this)
        initGridView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        View.inflate(context, R.layout.view_font_highlight, this)
        initGridView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.view_font_highlight, this)
        initGridView()
    }

    /**
     * Attaches the adapter, sizes the grid to the measured root height, and installs the tap
     * handler that reads the current type, dispatcher and event.
     */
    private fun initGridView() {
        gridView.adapter = HighlightAdapter(context, colors)
        // 测量根布局，取得其高度
        rootView.measure(-1, -1)
        gridView.layoutParams?.let {
            // The layout params are reassigned only when the height really differs, which avoids
            // an extra layout request.
            if (it.height != rootView.measuredHeight) {
                it.height = rootView.measuredHeight // gridView高度设为根布局的测量高度
                gridView.layoutParams = it
            }
        }

        gridView.setOnItemClickListener { _, _, position, _ ->
            // 高亮对应位置的颜色
            if (type == FormattingType.SUPER_NOTE) { // 普通备忘
                // After the editor call, focus handling is passed to KeyboardUtils.revertFocus
                // with this view.
                formattingCallback?.editor?.setHighlightColor(colors[position])
                KeyboardUtils.revertFocus(context, this)
            } else if (type == FormattingType.SMART_TABLE) {
                tableEvent?.let {
                    formattingCallback?.editor?.setTableHighlightColor(it.pos, it.column, colors[position])
                }
            }
            (gridView.adapter as? HighlightAdapter)?.setSelectedIndex(position)
            highlightCallback?.onHighlightChanged(colors[position])
        }
    }

    /**
     * Redraws the cells when the configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        (gridView.adapter as? HighlightAdapter)?.notifyDataSetChanged()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * A color of -1 leaves the current selection as it is. Example: passing
     * Color.parseColor("#D9D9D9") selects index 10. A colour not in the list also leaves the
     * selection unchanged.
     */
    fun setDispatcher(
        color: Int = -1,
        formattingCallback: FormattingBarView.CeCommandDispatcher?,
        type: FormattingType = FormattingType.SUPER_NOTE,
        event: EditTableColumnTitleEvent? = null,
        highlightCallback: HighlightCallback? = null
    ) {
        this.type = type
        this.formattingCallback = formattingCallback
        this.tableEvent = event
        this.highlightCallback = highlightCallback
        if (color != -1) {
            // 空字符串是清除高亮项，不参与颜色匹配
            val index = colors.indexOfFirst { it.isNotEmpty() && Color.parseColor(it) == color }
            if (index != -1) (gridView.adapter as? HighlightAdapter)?.setSelectedIndex(index)
        }
    }

    /**
     * Replaces only the listener, keeping the dispatcher, type and event already set.
     */
    fun setHighlightChangeCallback(callback: HighlightCallback) {
        this.highlightCallback = callback
    }

    /**
     * Nested, not inner, because it only needs its context and colour array; the outer view
     * handles clicks through setOnItemClickListener.
     */
    private class HighlightAdapter(
        private val context: Context,
        private val arrColors: Array<String>,
    ) : BaseAdapter() {

        /**
         * Defaults to 0, so the first colour shows as selected until setDispatcher or a tap
         * changes it.
         */
        private var selectedIndex = 0

        fun setSelectedIndex(selectedIndex: Int) {
            this.selectedIndex = selectedIndex
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return arrColors.size
        }

        override fun getItem(position: Int): Any {
            return arrColors[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val itemView: View = LayoutInflater.from(context).inflate(
                R.layout.item_view_font_highlight,
                parent,
                false
            )
            val colorDisplay: RoundedImageView = itemView.findViewById(R.id.color_item)
            val colorBorder: RoundedImageView = itemView.findViewById(R.id.color_border)
            val colorContainer: RoundedImageView = itemView.findViewById(R.id.color_container)
            colorBorder.setImageDrawable(ColorDrawable(Color.WHITE))

            // The empty entry only ever shows the clear icon, and its container fill is left as
            // the layout defines it, even when selected.
            if (arrColors[position].isEmpty()) {
                colorDisplay.setImageResource(R.drawable.ic_highlight_clean)
            } else {
                colorDisplay.setImageDrawable(ColorDrawable(Color.parseColor(arrColors[position])))
                // The selected cell's container takes that cell's colour; every other colour cell
                // gets a white container.
                if (selectedIndex == position) {
                    colorContainer.setImageDrawable(ColorDrawable(Color.parseColor(arrColors[position])))
                } else {
                    colorContainer.setImageDrawable(ColorDrawable(Color.WHITE))
                }
            }

            return itemView
        }
    }

    /**
     * Receives the raw entry string after each tap, including the empty string for the clear cell.
     */
    interface HighlightCallback {
        fun onHighlightChanged(color: String)
    }
}

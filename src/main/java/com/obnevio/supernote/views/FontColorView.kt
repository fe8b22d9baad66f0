/*
 * Shows a grid of fixed hex text colours and sends the tapped colour to the editor through the
 * dispatcher passed in at construction. The formatting type and table event, also fixed at
 * construction, choose the editor call: plain font colour, a table column's font colour, or a
 * table column's background colour. The inner adapter keeps the selected index, which changes on a
 * tap or through setCurrentColor, and redraws every cell so the selected one is filled with its
 * own colour.
 */
package com.obnevio.supernote.views

import android.annotation.SuppressLint
import android.content.Context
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
import com.obnevio.verse.R
import editor.ui.format.model.FormattingType

class FontColorView : LinearLayout {
    private val gridView: GridView by lazy { findViewById(R.id.color) }

    /**
     * Forty entries, last is "#FFFFFF" at index 39; setCurrentColor compares each entry parsed as
     * an ARGB Int, so callers must pass colours in that form.
     */
    private val colors = arrayOf(
        "#00CB94", "#00C44D", "#00BF66", "#07AC48", "#89C17C", "#94B750",
        "#CBD4A8", "#EDF5C9",
        "#24B39D", "#38A295", "#2F7E74", "#069A72", "#6FB695", "#98DBAF",
        "#BDE595", "#FFEC96", "#648EBD", "#40609C", "#105B66", "#035577",
        "#006046", "#C7EEE8", "#D5E5F6", "#F5E8E6", "#7E82BA", "#634285",
        "#A59FBA", "#C3BADA", "#909099", "#B5B5BF", "#F0F0F5", "#FAFAFC",
        "#E0A55C", "#9F3E30", "#831D4F", "#66533B", "#3D454D", "#606066",
        "#D5D5DE", "#FFFFFF"
    )

    /**
     * Light entries that get a grey outline while unselected, since they would barely show on the
     * white cell.
     */
    private val stroke = arrayListOf("#F0F0F5", "#FAFAFC", "#D5D5DE", "#FFFFFF")

    /**
     * Outline colour for the light entries, and the selection fill used in place of white.
     */
    private val disableStrokeColor = "#E3E3E6"
    private val formattingCallback: FormattingBarView.CeCommandDispatcher? //CE命令分发器
    private val event: EditTableColumnTitleEvent?
    private val type: FormattingType

    /**
     * The dispatcher is not optional, so callers must always supply it; type and event default to
     * plain font colour with no table.
     */
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0,
        formattingCallback: FormattingBarView.CeCommandDispatcher?,
        type: FormattingType = FormattingType.SUPER_NOTE,
        event: EditTableColumnTitleEvent? = null
    ) : super(context, null, defStyleAttr) {
        View.inflate(context, R.layout.view_font_color, this)
        this.formattingCallback = formattingCallback
        this.type = type
        this.event = event
        // The adapter gets type and event as its own copies, but reaches the dispatcher through
        // the outer instance, which is why it is an inner class.
        gridView.adapter = InnerAdapter(context, colors, type, event)
    }

    /**
     * 展示字体颜色或背景颜色
     */
    fun setCurrentColor(color: Int) {
        (gridView.adapter as InnerAdapter).selectColor(color)
    }

    /**
     * Adapter whose selectedIndex decides how each cell is drawn.
     */
    private inner class InnerAdapter(
        private val context: Context,
        private val arrColors: Array<String>,
        private val formattingType: FormattingType,
        private val tableEvent: EditTableColumnTitleEvent?
    ) : BaseAdapter() {

        /**
         * Starts at 0, so the first colour shows as selected until setCurrentColor or a tap
         * changes it.
         */
        private var selectedIndex = 0

        /**
         * 选中的颜色，更新状态
         */
        fun selectColor(color: Int) {
            // A colour not in the list gives -1, so no cell is drawn as selected. Example:
            // Color.WHITE parses equal to "#FFFFFF", so index 39 is selected.
            selectedIndex = arrColors.indexOfFirst { Color.parseColor(it) == color }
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
            // A new cell is inflated on every call and convertView is never used.
            val itemView: View = LayoutInflater.from(context)
                .inflate(R.layout.item_view_font_color, parent, false)
            val colorDisplay: RoundedImageView = itemView.findViewById(R.id.color_item)
            val colorBorder: RoundedImageView = itemView.findViewById(R.id.color_border)
            val colorStroke: RoundedImageView = itemView.findViewById(R.id.color_stroke)
            val colorContainer: RoundedImageView = itemView.findViewById(R.id.color_container)
            colorBorder.setImageDrawable(ColorDrawable(Color.WHITE))
            // Example: "#FFFFFF" unselected gets the #E3E3E6 outline; once selected the outline is
            // hidden and the container fill marks it instead.
            if (stroke.contains(arrColors[position]) && selectedIndex != position) {
                colorStroke.setImageDrawable(ColorDrawable(Color.parseColor(disableStrokeColor)))
                colorStroke.visibility = VISIBLE
            } else {
                colorStroke.visibility = GONE
            }
            colorDisplay.setImageDrawable(ColorDrawable(Color.parseColor(arrColors[position])))
            if (selectedIndex == position) {
                // 外层容器的颜色
                colorContainer.apply {
                    // A white fill would not stand out from the white cell, so the outline grey is
                    // used.
                    if (arrColors[position] == "#FFFFFF") // 白色时用描边的灰色
                        setImageDrawable(ColorDrawable(Color.parseColor(disableStrokeColor)))
                    else
                        setImageDrawable(ColorDrawable(Color.parseColor(arrColors[position])))
                }

            } else {
                colorContainer.setImageDrawable(ColorDrawable(Color.WHITE))
            }

            // SMART_TABLE and SMART_TABLE_BG need a table event for the column; without one
            // nothing is sent, but the selection still moves.
            itemView.setOnClickListener {
                // 选择不同的颜色
                if (formattingType == FormattingType.SUPER_NOTE) {
                    formattingCallback?.editor?.setFontColor(arrColors[position])
                } else if (formattingType == FormattingType.SMART_TABLE) {
                    if (tableEvent != null) {
                        formattingCallback?.editor?.setTableFontColor(
                            tableEvent.pos,
                            tableEvent.column,
                            arrColors[position]
                        )
                    }

                } else if (formattingType == FormattingType.SMART_TABLE_BG && tableEvent != null) {
                    formattingCallback?.editor?.setTableBackgroundColor(
                        tableEvent.pos,
                        tableEvent.column,
                        arrColors[position]
                    )
                }
                // Redrawing moves the highlight to the tapped cell locally, without waiting for
                // the editor to report back.
                selectedIndex = position
                notifyDataSetChanged()
            }
            return itemView
        }

    }

}

/*
 * Shows a list of fixed font sizes, marks the one matching the current size, and reacts to a tap
 * by moving the mark, redrawing the list, sending the chosen size to the dispatcher and closing
 * through it. The list is empty until setCurrentFontSize builds the rows and attaches a new
 * adapter. setDispatcher picks where taps go: the note formatting request or the table column
 * title result with the stored event. Each tap reads that choice when it happens.
 */
package com.obnevio.supernote.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import com.evernote.android.ce.event.EditTableColumnTitleEvent
import com.obnevio.verse.R
import shared.app.analytics.log.helper.ActivityHelper
import editor.ui.format.model.FormattingType

class FontSizeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val formattingListener: FormattingBarView.CeCommandDispatcher
) : LinearLayout(context, attrs, defStyleAttr) {

    private val listView: ListView by lazy { findViewById<ListView>(R.id.listView) }
    private val fontSizeItems = ArrayList<FontSizeItem>()
    private var adapter: FontSizeAdapter? = null
    /**
     * Row positions index straight into this array, because the rows are built from it in the same
     * order.
     */
    private val fontSizes = arrayOf(9, 10, 12, 14, 16, 18, 20, 24, 28, 36, 48, 60, 72)
    /**
     * Matched as a string against each size, so "14" marks the 14 row and a value such as "13"
     * marks no row.
     */
    private var currentSize = ""
    private var dispatchType = FormattingType.SUPER_NOTE
    private var event: EditTableColumnTitleEvent? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.view_font_size, this, true)

    }

    /**
     * Clears and rebuilds the rows on every call, so calling it again never duplicates rows. It
     * also replaces the adapter each time.
     */
    fun setCurrentFontSize(size: String) {
        currentSize = size
        if (fontSizeItems.isNotEmpty()) {
            fontSizeItems.clear()
        }

        for (fontSize in fontSizes) {
            val item: Boolean = currentSize == fontSize.toString()
            // The action receives the clicked row's position.
            fontSizeItems.add(FontSizeItem(fontSize, item) { position ->
                for ((index, fontSizeItem) in fontSizeItems.withIndex()) {
                    // Only the tapped row stays marked. The flag is changed in place on the shared
                    // items, which the adapter reads when it redraws.
                    fontSizeItem.isChecked = index == position
                }
                adapter?.notifyDataSetChanged()
                // SUPER_NOTE sends the size as a plain string. Any other type goes to the table
                // title path with the event from setDispatcher.
                if (dispatchType === FormattingType.SUPER_NOTE) {
                    formattingListener.payTypeFunValueIntRequestDispatch(fontSizes[position].toString())
                } else {
                    formattingListener.editTableTitleDispatch(TableUtils.getEditTableColumnResult(event, fontSizes[position]))
                }
                formattingListener.onDismiss()
            })
        }

        adapter = FontSizeAdapter(context, fontSizeItems)
        listView.adapter = adapter
        adapter?.notifyDataSetChanged()
        // Consume touches so they do not reach the views below.
        this.setOnTouchListener { _, _ -> true }
    }

    /**
     * Calling this with no arguments resets the route to SUPER_NOTE with no event.
     */
    fun setDispatcher(type: FormattingType = FormattingType.SUPER_NOTE, event: EditTableColumnTitleEvent? = null) {
        dispatchType = type
        this.event = event
    }

    private class FontSizeAdapter(val context: Context, val items: ArrayList<FontSizeItem>) : BaseAdapter() {

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Builds a new view on every call and ignores convertView.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = MediumBoldTextView(context)
            view.setText(items[position].fontSize.toString())

            if (items[position].isChecked) {
                view.setTextColor(Color.parseColor("#ff00bf66"))
            } else {
                view.setTextColor(context.resources.getColor(R.color.supernote_font_size))
            }

            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Text is drawn 2 dp smaller than the number shown. For example, the "9" row is drawn
            // at 7 dp, converted to pixels.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ActivityHelper.dipToPx(context, items[position].fontSize - 2).toFloat())
            view.setPadding(0, ActivityHelper.dipToPx(context, 15), 0, ActivityHelper.dipToPx(context, 15))
            view.setLayoutParams(layoutParams)
            view.gravity = (Gravity.CENTER);

            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The row's action gets this position. A row with no action does nothing when
                    // tapped.
                    items[position].seAction?.invoke(position)
                }
            })
            return view
        }
    }

    /**
     * isChecked is a var because the click action updates it on the existing item rather than
     * making a copy.
     */
    private data class FontSizeItem(
        val fontSize: Int = 0,
        var isChecked: Boolean = false,
        val seAction: ((Int) -> Unit)? = null
    ) {

        override fun toString(): String {
            return "InnerBean(fontSize=$fontSize, isChecked=$isChecked, block=$seAction)"
        }

    }

}

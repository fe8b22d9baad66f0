/*
 * Shows heading-level icons in a list and reports which one the user taps. Init inflates the
 * layout and builds one InnerBean per weightMap entry. It checks the entry whose level value
 * equals fontWeight and binds the beans through WeightAdapter. A row click runs that bean's block,
 * which moves the check mark, redraws the list and sends the level value to onWeightSelected.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.graphics.drawable.DrawableCompat
import com.obnevio.verse.R
import shared.app.analytics.log.helper.ActivityHelper
import com.evernote.util.DeviceUtil as DeviceUtils
import heading.HeadingLevel as HeadingType

class FontWeightView (
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr:Int = 0,
    private val formatListener: FormattingBarView.CeCommandDispatcher,
    private val fontWeight:String,
    private val onWeightSelected:(String)->Unit
) : LinearLayout(context, null,defStyleAttr) {

    private val listViewLazy by lazy {
        findViewById<ListView>(R.id.list_view)
    }

    private fun getListView() = listViewLazy

    /**
     * One row: fontWeight holds a drawable resource id, not a weight. Block receives the row
     * position on click.
     */
    private data class InnerBean(val fontWeight: Int = 0, var isChecked: Boolean = false, val block: ((Int) -> Unit)? = null)

    private val items = ArrayList<InnerBean>()

    /**
     * mapOf keeps insertion order, so the rows appear as H1, H2, H3, then T.
     */
    private val weightMap = mapOf(
        R.drawable.ic_h1_item to HeadingType.H1,
        R.drawable.ic_h2_item to HeadingType.H2,
        R.drawable.ic_h3_item to HeadingType.H3,
        R.drawable.ic_t_item to HeadingType.T
    )

    /**
     * Stays null until init assigns it. The click lambdas read this field, so they only run after
     * construction.
     */
    private var adapter: WeightAdapter? = null

    private class WeightAdapter (private val context: Context,val data:ArrayList<InnerBean>):BaseAdapter(){

        override fun getCount() = data.size

        override fun getItem(position: Int): Any = data[position]

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("ViewHolder", "NewApi")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Builds a fresh ImageView on every call and never reuses convertView, so each redraw
            // rebuilds the tint and the click listener.
            return ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ActivityHelper.dpToPx(context, 80)
                )
                val drawable = DrawableCompat.wrap(context.resources.getDrawable(data[position].fontWeight))
                // A checked row gets the highlight tint. Otherwise the tint follows dark or light
                // mode.
                if (data[position].isChecked){
                    drawable.setTint(Color.parseColor("#00BF66"))
                }else if (DeviceUtils.isDarkMode()){
                    drawable.setTint(Color.parseColor("#CCCCCC"))
                }else{
                    drawable.setTint( Color.parseColor("#4D4D4D"))
                }
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageDrawable(drawable)
                setOnClickListener {
                    data[position].block?.invoke(position)
                }
            }
        }

    }



    init {
        LayoutInflater.from(context).inflate(R.layout.view_font_weight,this, true )
        items.clear()
        // If fontWeight matches no level value, no row starts checked.
        weightMap.forEach { entry ->
            items.add(
                InnerBean(
                    entry.key,
                    fontWeight == entry.value.value,
                    {position->
                        for (i in 0 until items.size) {
                            // Unchecks every other row, so at most one row stays checked.
                            items[i].isChecked = i == position
                        }
                        adapter?.notifyDataSetChanged()
                        // Reports the level's string value, the same form that fontWeight is
                        // compared against.
                        onWeightSelected.invoke(entry.value.value)
                    })
            )
        }
        adapter = WeightAdapter(this.context, items)
        if (DeviceUtils.isDarkMode()){
            // The divider color also follows dark mode.
            getListView().setDivider(ColorDrawable(Color.parseColor("#FF525256")))
        }else{
            getListView().setDivider(ColorDrawable(Color.parseColor("#EBEBEB")))
        }

        getListView().dividerHeight = ActivityHelper.dpToPx(this.context, 1)
        getListView().adapter = adapter
        adapter?.notifyDataSetChanged()

    }
}

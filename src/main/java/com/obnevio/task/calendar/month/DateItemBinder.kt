/*
 * Binds the group heading rows of a multitype RecyclerView list, turning each DateItem's day data
 * into one localized heading string. The binder inflates the row and leaves binding to DateHolder,
 * which picks one of three format resources and writes the result into a single TextView.
 */
package com.obnevio.task.calendar.month

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder
import java.util.Calendar

/**
 * 分组item
 */
class DateItemBinder : ItemViewBinder<DateItem, DateItemBinder.DateHolder>() {

    override fun onBindViewHolder(holder: DateHolder, item: DateItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DateHolder {
        val view = inflater.inflate(R.layout.list_item_date_calendar_layout, parent, false)
        return DateHolder(view)
    }


    class DateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val dateView: TextView = itemView.findViewById(R.id.text_date)

        private val context: Context = itemView.context

        /**
         * Read once per holder on first use, so a reused holder keeps the year it first saw.
         */
        private val currentYear: Int by lazy {
            Calendar.getInstance().get(Calendar.YEAR)
        }

        fun bind(item: DateItem) {
            val dayItem = item.dayItem
            // curDay 0 selects the today format. Otherwise the year decides: a year equal to
            // currentYear gets the short format, and any other year gets the format that includes
            // it.
            val dateString = if (dayItem.curDay == 0) {
                val format = context.getString(R.string.task_calendar_format_with_today)
                String.format(
                    format,
                    (dayItem.month + 1).toString(),
                    dayItem.day.toString(),
                    dayItem.festival
                )
            } else {
                if (dayItem.year == currentYear) {
                    val format = context.getString(R.string.task_calendar_format)
                    String.format(
                        format,
                        (dayItem.month + 1).toString(),
                        dayItem.day.toString(),
                        dayItem.festival
                    )
                } else {
                    val format = context.getString(R.string.task_calendar_format_with_year)
                    String.format(
                        format,
                        dayItem.year.toString(),
                        (dayItem.month + 1).toString(),
                        dayItem.day.toString(),
                        dayItem.festival
                    )
                }
            }

            dateView.text = dateString
        }
    }
}

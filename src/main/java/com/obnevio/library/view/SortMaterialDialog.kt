/*
 * A single-choice dialog listing the three sort orders, with the current order checked; choosing a
 * row dismisses the dialog and reports the matching MaterialSortOrder.
 */
package com.obnevio.library.view

import android.app.AlertDialog
import android.content.Context
import com.obnevio.library.helper.MaterialSortOrder
import com.obnevio.verse.R

/** Lets the user pick how materials are sorted, starting from [current]. */
class SortMaterialDialog(context: Context, current: MaterialSortOrder, private val callback: Callback) : AlertDialog(context) {
    interface Callback {
        fun onSortSelected(order: MaterialSortOrder)
    }

    init {
        // The labels follow the enum's order (FILE_NAME, FILE_SIZE, DATE_CREATED), so a row's
        // position equals an order's ordinal; for example, row 1 is FILE_SIZE. Reordering either
        // one breaks both setItemChecked and the lookup on click.
        val labels = intArrayOf(R.string.library_sort_by_name, R.string.library_sort_by_size, R.string.library_sort_by_date)
            .map { context.getString(it) }.toTypedArray()
        setView(android.widget.ListView(context).apply {
            choiceMode = android.widget.ListView.CHOICE_MODE_SINGLE
            adapter = android.widget.ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, labels)
            setItemChecked(current.ordinal, true)
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                callback.onSortSelected(MaterialSortOrder.values()[position])
            }
        })
    }
}

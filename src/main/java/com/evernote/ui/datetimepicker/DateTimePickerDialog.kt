/*
 * Builds a dialog from the given layout, then appends a row with two number wheels and an OK
 * button. Pressing OK closes the dialog and passes the wheels' current values to the callback.
 */
package com.evernote.ui.datetimepicker

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.obnevio.verse.R

/**
 * Picks a year and a month (0-based) under the given layout; the picked pair goes to [onPicked]
 * when confirmed. The wheels are drawn in [selectedColor].
 */
class DateTimePickerDialog(
    private val context: Context,
    @LayoutRes private val layoutRes: Int,
    @StyleRes private val themeRes: Int,
    @ColorRes private val selectedColor: Int,
    @ColorRes private val normalColor: Int,
    private val onPicked: (year: Int, month: Int) -> Unit
) {
    fun show(year: Int, month: Int) {
        val dialog = Dialog(context, themeRes)
        // The layout is inflated without a parent, and its root must be a ViewGroup or the cast
        // throws, because the wheels and button are added to it.
        val root = LayoutInflater.from(context).inflate(layoutRes, null) as ViewGroup
        // The year wheel runs from 100 below to 100 above the given year; the starting year sits
        // in the middle.
        val years = picker(year - 100, year + 100, year)
        // Months are held as 0 to 11 but shown as 1 to 12, so value 0 is drawn as "1".
        val months = picker(0, 11, month).apply { setFormatter { (it + 1).toString() } }
        root.addView(LinearLayout(context).apply {
            addView(years)
            addView(months)
        })
        root.addView(Button(context).apply {
            setText(R.string.ok)
            setOnClickListener {
                dialog.dismiss()
                // The month is passed exactly as the wheel holds it, still 0-based.
                onPicked(years.value, months.value)
            }
        })
        dialog.setContentView(root)
        dialog.show()
    }

    private fun picker(min: Int, max: Int, value: Int) = NumberPicker(context).apply {
        minValue = min
        maxValue = max
        // Out-of-range input is clamped to the wheel's ends, so a month of 14 starts at 11 and -3
        // starts at 0.
        this.value = value.coerceIn(min, max)
        // With wrapping off, the wheels stop at their ends instead of cycling from 11 back to 0.
        wrapSelectorWheel = false
        textColor = ContextCompat.getColor(context, selectedColor)
    }
}

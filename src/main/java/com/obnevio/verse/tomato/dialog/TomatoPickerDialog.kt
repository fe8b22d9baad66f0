/*
 * Shows a full-screen dialog with a title, a content line and a non-looping picker, all filled
 * from the Builder passed to the constructor. When Builder.unit is non-empty, two extra pickers
 * holding one empty entry and a unit picker holding only the unit are shown beside the main
 * picker. Otherwise all three are hidden. Taps on the root view, the cancel button and the confirm
 * button are handed to PickerActionListener and PickerConfirmListener. The Builder must be filled
 * before the dialog is shown, since onCreateView reads it only once.
 */
package com.obnevio.verse.tomato.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.obnevio.verse.R
import com.evernote.ui.datetimepicker.materialcalendarview.PickerView

class TomatoPickerDialog(
        val builder: Builder = Builder()
) : DialogFragment() {

    /**
     * Gives every picker the same line and text colors and disables looping; the data list is set
     * before the selection so the index points into the new items.
     */
    private fun setupPicker(pickerView: PickerView, selectedIndex: Int, checkColor: Int, items: List<String>) {
        pickerView.run {
            setLineColor(ContextCompat.getColor(context, R.color.yxcommon_day_ffe6e6e6_4))
            setTextColor(Color.parseColor("#e6e6e6"))
            setCheckColor(checkColor)
            setLoop(false)
            setDataList(items)
            setSelected(selectedIndex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CalendarViewTypeSwitcherDialog)
        // A fragment rebuilt by the system is created through the no-argument constructor and so
        // gets an empty default Builder; closing it at once avoids showing an empty picker.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_picker, container, false)
        view.findViewById<TextView>(R.id.title).text = builder.title
        view.findViewById<TextView>(R.id.content).text = builder.content
        val pickerView = view.findViewById<PickerView>(R.id.picker_view)
        val pickerUnit = view.findViewById<PickerView>(R.id.unit)
        val picker1 =  view.findViewById<PickerView>(R.id.picker1)
        val picker2 =  view.findViewById<PickerView>(R.id.picker2)
        setupPicker(pickerView, builder.selectedIndex, Color.parseColor("#00c777"), builder.items)
        // Example: unit "min" shows three side pickers, the last reading "min"; unit "" hides all
        // three, leaving only the main picker.
        if (TextUtils.isEmpty(builder.unit)) {
            picker1.visibility = View.GONE
            picker2.visibility = View.GONE
            pickerUnit.visibility = View.GONE
        } else {
            picker1.visibility = View.VISIBLE
            picker2.visibility = View.VISIBLE
            pickerUnit.visibility = View.VISIBLE
            // A check color of 0 is fully transparent, so these single empty entries draw no
            // highlight and act only as spacers.
            setupPicker(picker1, 0,0, listOf(""))
            setupPicker(picker2, 0,0, listOf(""))
            setupPicker(pickerUnit, 0,  ContextCompat.getColor(view.context, R.color.yxcommon_day_ff333333_1), listOf(builder.unit))
        }


        // The root view and the cancel button share one listener type and differ only by the code,
        // 0 for the root and 1 for cancel.
        view.setOnClickListener(PickerActionListener(0, this))
        view.findViewById<View>(R.id.cancel).setOnClickListener(
                PickerActionListener(1, this)
        )
        // The confirm listener gets the main picker as well as the dialog; the side pickers are
        // not passed.
        view.findViewById<View>(R.id.confirm).setOnClickListener(
                PickerConfirmListener(this, pickerView)
        )
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = dialog?.window
        // The dialog can have no window, for example when the fragment is not shown as a dialog,
        // so the sizing is then skipped.
        if (window != null) {
            val param = window.attributes
            param.gravity = Gravity.CENTER
            param.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
            param.height = WindowManager.LayoutParams.MATCH_PARENT // 高度
            window.attributes = param
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Plain settings read in onCreateView; selectedIndex indexes into items, and changes made
     * after the view is built do not reach it.
     */
    class Builder {
        var title: String = ""
        var selectedIndex: Int = 0
        var content: String = ""
        var unit: String = ""
        var items: List<String> = emptyList()
        var listener: ((Int, TomatoPickerDialog) -> Unit)? = null
    }

}

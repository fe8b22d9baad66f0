/*
 * A full-screen dialog that lets the user pick a value from a list and then start a focus. The
 * caller fills in a Builder and passes it in at construction. onCreateView builds the main picker
 * from the Builder, plus an optional unit column. It hands the root view and the start button to
 * the click listener classes. onViewCreated then stretches the window to fill the screen.
 */
package com.obnevio.task.tomato.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.evernote.ui.datetimepicker.materialcalendarview.PickerView
import com.obnevio.verse.R

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, so the framework can recreate this dialog with an empty Builder.
 */
class FocusTimesPickerDialog(val builder: Builder = Builder()) : DialogFragment() {

  class Builder {
    var pickerValue = 0
    var unit: String = ""
    var onSelected: ((times: Int) -> Unit)? = null
    var items: List<String> = listOf()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.CalendarViewTypeSwitcherDialog)
    // A restored instance only has the default Builder, with no items and no onSelected callback,
    // so it is dismissed instead of shown.
    if (savedInstanceState != null) dismissAllowingStateLoss()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.dialog_start_focus, container, false)

    val picker = view.findViewById<PickerView>(R.id.picker_view)
    val unitView = view.findViewById<PickerView>(R.id.unit)
    val empty1 = view.findViewById<PickerView>(R.id.picker1)
    val empty2 = view.findViewById<PickerView>(R.id.picker2)

    // builder.pickerValue is passed as the picker's selection, and builder.items is its list.
    setupPicker(picker, builder.pickerValue, Color.parseColor("#00c777"), builder.items)

    // An empty unit hides both filler pickers along with the unit column. A non-empty unit shows
    // all three, and each gets a one-item list.
    if (builder.unit.isEmpty()) {
      empty1.visibility = View.GONE
      empty2.visibility = View.GONE
      unitView.visibility = View.GONE
    } else {
      empty1.visibility = View.VISIBLE
      empty2.visibility = View.VISIBLE
      unitView.visibility = View.VISIBLE

      setupPicker(empty1, 0, 0, listOf(""))
      setupPicker(empty2, 0, 0, listOf(""))
      setupPicker(unitView, 0, ContextCompat.getColor(view.context, R.color.yxcommon_day_ff333333_1), listOf(builder.unit))
    }

    view.setOnClickListener(DismissClickListener(this@FocusTimesPickerDialog))
    // StartClickListener receives the picker itself, not a value read from it, so whatever it
    // reads reflects the selection at the moment of the click.
    view.findViewById<View>(R.id.start).setOnClickListener(StartClickListener(this@FocusTimesPickerDialog, picker))

    return view
  }

  private fun setupPicker(
      picker: PickerView, selectedValue: Int, unitColor: Int, items: List<String>
  ) {
    picker.apply {
      // The same line and text colours apply to every picker. Only the check colour differs per
      // call.
      setLineColor(ContextCompat.getColor(picker.context, R.color.yxcommon_day_ffe6e6e6_4))
      setTextColor(Color.parseColor("#e6e6e6"))
      setCheckColor(unitColor)
      
      // Disable looping and set items
      setLoop(false)
      setDataList(items)
      // setSelected runs after setDataList, so the selection is applied to the list just set.
      setSelected(selectedValue)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    dialog?.window?.let {
      val attributes: WindowManager.LayoutParams = it.attributes
      attributes.gravity = Gravity.CENTER
      // -1 is the value of WindowManager.LayoutParams.MATCH_PARENT, so the window fills the screen
      // in both directions. That makes the root view, which carries the DismissClickListener, span
      // the whole window.
      attributes.width = -1
      attributes.height = -1
      it.attributes = attributes
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}

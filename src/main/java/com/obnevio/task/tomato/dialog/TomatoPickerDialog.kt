/*
 * A full-screen picker dialog with a title, a message, a main list and an optional unit column,
 * plus cancel and confirm actions. The caller configures it through Builder. The Builder's
 * onConfirm callback takes the chosen index together with the dialog, so the callback can decide
 * when to dismiss it. onCreateView copies the Builder into the views and wires three listeners:
 * one on the root, one on cancel, and one on confirm, which also gets the picker. onViewCreated
 * then sizes the window to the whole screen.
 */
package com.obnevio.task.tomato.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.evernote.ui.datetimepicker.materialcalendarview.PickerView
import com.obnevio.verse.R

class TomatoPickerDialog(val builder: Builder = Builder()) : DialogFragment() {

  class Builder {
    var title: String = ""
    var content: String = ""
    var items: List<String> = listOf()
    /**
     * The callback also receives the dialog, so the caller decides whether to dismiss it after
     * handling the index.
     */
    var onConfirm: ((index: Int, dialog: TomatoPickerDialog) -> Unit)? = null
    /**
     * Forwarded unchanged to setSelected on the main picker. It is named as an index into items.
     */
    var selectedIndex: Int = 0
    var unit: String = ""
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.CalendarViewTypeSwitcherDialog)
    // After recreation the fragment is built with an empty Builder, because the Builder's values,
    // including onConfirm, are not saved in the Bundle. Dismissing it keeps an empty picker from
    // showing.
    if (savedInstanceState != null) dismissAllowingStateLoss()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.dialog_picker, container, false)
    
    val title = view.findViewById<TextView>(R.id.title)
    // Title and content are set straight from the Builder. Empty Builder strings are passed to the
    // TextViews as they are.
    title.text = builder.title
    
    val content = view.findViewById<TextView>(R.id.content)
    content.text = builder.content
    
    val picker = view.findViewById<PickerView>(R.id.picker_view)
    val unit = view.findViewById<PickerView>(R.id.unit)
    val empty1 = view.findViewById<PickerView>(R.id.picker1)
    val empty2 = view.findViewById<PickerView>(R.id.picker2)

    setupPicker(picker, builder.selectedIndex, Color.parseColor("#00c777"), builder.items)

    // The two filler pickers and the unit column are shown or hidden together, and only
    // builder.unit decides which.
    if (builder.unit.isEmpty()) {
      empty1.visibility = View.GONE
      empty2.visibility = View.GONE
      unit.visibility = View.GONE
    } else {
      empty1.visibility = View.VISIBLE
      empty2.visibility = View.VISIBLE
      unit.visibility = View.VISIBLE

      setupPicker(empty1, 0, 0, listOf(""))
      setupPicker(empty2, 0, 0, listOf(""))
      setupPicker(unit, 0, ContextCompat.getColor(view.context, R.color.yxcommon_day_ff333333_1), listOf(builder.unit))
    }

    // The root view and the cancel button share DialogClickListener, told apart only by the first
    // argument.
    view.setOnClickListener(DialogClickListener(0, this@TomatoPickerDialog))
    view.findViewById<View>(R.id.cancel).setOnClickListener(DialogClickListener(1, this@TomatoPickerDialog))
    // ConfirmClickListener gets the live picker, so it reads the selection when confirm is tapped.
    view.findViewById<View>(R.id.confirm).setOnClickListener(ConfirmClickListener(this@TomatoPickerDialog, picker))

    return view
  }

  private fun setupPicker(
    picker: PickerView, selectedValue: Int, unitColor: Int, items: List<String>
  ) {
    picker.apply {
      setLineColor(ContextCompat.getColor(picker.context, R.color.yxcommon_day_ffe6e6e6_4))
      setTextColor(Color.parseColor("#e6e6e6"))
      setCheckColor(unitColor)
      
      // Disable looping and set items
      setLoop(false)
      setDataList(items)
      setSelected(selectedValue)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    dialog?.window?.let {
      val attributes: WindowManager.LayoutParams = it.attributes
      attributes.gravity = Gravity.CENTER
      // -1 equals MATCH_PARENT. Together with CENTER gravity, the dialog window covers the screen.
      attributes.width = -1
      attributes.height = -1
      it.attributes = attributes
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}

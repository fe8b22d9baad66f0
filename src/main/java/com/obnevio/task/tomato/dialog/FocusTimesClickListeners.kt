package com.obnevio.task.tomato.dialog

import android.view.View
import com.evernote.ui.datetimepicker.materialcalendarview.PickerView

internal class DismissClickListener(private val dialog: FocusTimesPickerDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

/** Hands the picked row's index to the builder's onSelected, then closes the dialog. */
internal class StartClickListener(
    private val dialog: FocusTimesPickerDialog,
    private val picker: PickerView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.builder.onSelected?.invoke(picker.selectedIndex)
        dialog.dismiss()
    }
}

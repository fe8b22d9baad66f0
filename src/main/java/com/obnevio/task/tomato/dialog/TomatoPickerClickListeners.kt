package com.obnevio.task.tomato.dialog

import android.view.View
import com.evernote.ui.datetimepicker.materialcalendarview.PickerView

/** A tap outside the picker (0) or on cancel (1) closes the dialog without a choice. */
internal class DialogClickListener(private val which: Int, private val dialog: TomatoPickerDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}

/**
 * Hands the number on the picked row (0 for a row without one, the daily goal's "no goal") to the
 * builder's onConfirm, which closes the dialog.
 */
internal class ConfirmClickListener(private val dialog: TomatoPickerDialog, private val picker: PickerView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val item = dialog.builder.items.getOrNull(picker.selectedIndex) ?: return
        dialog.builder.onConfirm?.invoke(item.toIntOrNull() ?: 0, dialog)
    }
}

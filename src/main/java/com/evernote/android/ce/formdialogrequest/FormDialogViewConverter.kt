/*
 * Adds one view to the container per form element, in ascending sortOrder. A text input gets the
 * element's id, its label as hint and its initial value. A warning text is filled from its
 * element. Elements of any other type add no view.
 */
package com.evernote.android.ce.formdialogrequest

import android.content.Context
import android.view.ViewGroup
import com.evernote.android.ce.binding.FormDialogElement
import com.evernote.android.ce.binding.FormDialogElementTextInput
import com.evernote.android.ce.binding.FormDialogElementWarningText
import com.evernote.android.ce.formdialogrequest.elementviews.FormDialogTextInput
import com.evernote.android.ce.formdialogrequest.elementviews.FormDialogWarningText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obnevio.verse.R

/** Turns a form's elements, in their sort order, into the input views added to the container. */
class FormDialogViewConverter {

    fun convert(context: Context, elements: Array<FormDialogElement>, container: ViewGroup) {
        // sortedBy is stable and returns a new list, so the array is left as it was and equal
        // sortOrders keep their array order. For sortOrders 2, 1, 2 the views are added as the
        // second, first, then third element.
        for (element in elements.sortedBy { it.sortOrder }) {
            when (element) {
                is FormDialogElementTextInput -> container.addView(FormDialogTextInput(context).apply {
                    // The view takes the element's id, so each input can later be found in the
                    // container by that id.
                    id = element.id
                    findViewById<TextInputLayout>(R.id.text_input_layout).hint = element.label
                    findViewById<TextInputEditText>(R.id.text_input_edit_text).setText(element.initialValue)
                })
                is FormDialogElementWarningText -> container.addView(FormDialogWarningText(context).apply {
                    setWarningText(element)
                })
            }
        }
    }
}

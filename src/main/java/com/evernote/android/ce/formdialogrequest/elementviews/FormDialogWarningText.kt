/*
 * Shows a warning message in a form dialog: construction inflates the layout into this view, and
 * setWarningText then fills its text field.
 */
package com.evernote.android.ce.formdialogrequest.elementviews

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.evernote.android.ce.binding.FormDialogElementWarningText
import com.obnevio.verse.R

class FormDialogWarningText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FormElement(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.ce_form_dialog_warning_text, this)
    }

    fun setWarningText(warningText: FormDialogElementWarningText) {
        // The lookup finds the field only because init already inflated the layout into this view.
        val textField = findViewById<TextView>(R.id.ce_warning_text_field)
        textField.text = warningText.content
    }
}

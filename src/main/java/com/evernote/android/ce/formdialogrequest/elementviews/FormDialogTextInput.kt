package com.evernote.android.ce.formdialogrequest.elementviews

import android.content.Context
import android.util.AttributeSet

import com.obnevio.verse.R

/**
 * This is the implementation of various input fields elements for the FormDialogRequest dialog.
 * This includes:
 * - plain text input field
 *
 */
class FormDialogTextInput @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FormElement(context, attrs, defStyleAttr) {

    /**
     * Never assigned by this view itself; reading it before the owner sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var id: String

    /**
     * Inflates the text input layout as a child of this frame at construction.
     */
    init {
        inflate(context, R.layout.ce_form_dialog_text_input, this)
    }
}

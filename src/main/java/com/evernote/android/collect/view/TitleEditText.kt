/*
 * Wraps AppCompatEditText. A TextWatcher added at construction reports the full text to one
 * listener after each edit. clearFocusAndHideKeyboard drops the focus and asks the input method to
 * hide the keyboard for this view's window.
 */
package com.evernote.android.collect.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/**
 * The image title field: reports each text change as a whole string and can drop its focus
 * together with the keyboard.
 */
class TitleEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface TextChangeListener {
        fun onTextChanged(newText: String)
    }

    /**
     * Holds a single listener: each set replaces the one before, and null stops the reports.
     */
    private var textChangeListener: TextChangeListener? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every change, including text set in code; a null Editable is reported as
            // an empty string.
            override fun afterTextChanged(s: Editable?) {
                textChangeListener?.onTextChanged(s?.toString() ?: "")
            }
        })
    }

    fun setTextChangeListener(listener: TextChangeListener?) {
        textChangeListener = listener
    }

    fun clearFocusAndHideKeyboard() {
        // If the service is not an InputMethodManager, the cast yields null and only the focus is
        // dropped.
        clearFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
    }
}

/*
 * Builds a TextWatcher that acts only after each edit. It shows the clear button while there is
 * text, and it switches back to the recent-records fragment once the field is empty.
 */
package com.obnevio.verse.search.view

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible

@JvmSynthetic
internal fun SearchTextWatcher(fragment: VerseSearchDialogFragment) =
  object : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
      // A null editable is treated the same as empty text, so the button is hidden and the records
      // are shown.
      val text = editable?.toString()
      fragment.binding.clearButton.isVisible = !text.isNullOrEmpty()
      if (text.isNullOrEmpty()) {
        fragment.showFragment(fragment.getOrCreateRecordFragment())
      }
    }
  }

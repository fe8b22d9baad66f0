/*
 * Keeps the clear button in step with the search field: after each edit, it shows the button only
 * when the text is non-empty. When the text is empty or null, it also asks the fragment's search
 * view model to show the hint.
 */
package com.obnevio.verse.search.view

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible

class ClearButtonTextWatcher(private val fragment: VerseLinkPageDialogFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //do nothing, digest in [afterTextChanged]
    }

    override fun afterTextChanged(s: Editable?) {
        val changedText = s?.toString()
        if (changedText.isNullOrEmpty()) {
            fragment.searchViewModel.showHint()
        }
        fragment.mBinding.clearButton.isVisible = !changedText.isNullOrEmpty()
    }
}

package com.obnevio.library.search

import android.view.View
import android.widget.EditText
import com.obnevio.verse.R

/** Tag 1, the clear icon: the search field is emptied; tag 0, the cancel button: the search screen closes. */
class SearchClickListener(private val tag: Int, private val fragment: LibrarySearchFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (tag == 1) {
            fragment.view?.findViewById<EditText>(R.id.et_search)?.setText("")
        } else {
            fragment.finishActivity()
        }
    }
}

/*
 * Search screen: it reads a prefilled query and an origin flag from its arguments, then wires the
 * text field and the clear and cancel buttons. On the keyboard's search action it logs an event
 * and hands the query to a SearchListener. When matches arrive through onSearchResult, it returns
 * the query and results to the calling activity as RESULT_OK and finishes.
 */
package com.obnevio.library.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.evernote.client.tracker.EventTracker2
import com.evernote.ui.EvernoteFragment
import com.obnevio.library.bean.MaterialInfoBean
import com.obnevio.verse.R

class LibrarySearchFragment: EvernoteFragment(), SearchResultReceiver, TextWatcher, TextView.OnEditorActionListener {

    override fun getFragmentName(): String = "javaClass"

    override fun getDialogId(): Int = 0

    /**
     * View fields stay null until onCreateView binds them, so every use goes through a safe call.
     */
    private var searchEditText: EditText? = null

    private var clearButton: ImageView? = null

    private var cancelButton: TextView? = null

    /**
     * Falls back to an empty string when the argument key is missing, so setText still runs.
     */
    private var searchContent: String? = null

    private var searchListener: SearchListener? = null

    /**
     * Selects which tracking event the search action logs; false unless the arguments set it.
     */
    private var fromNewNote = false

    /**
     * Shows the clear button only while the field holds text; an empty or null edit hides it with
     * GONE, so it takes no layout space.
     */
    override fun afterTextChanged(s: Editable?) {
        clearButton?.apply {
            if ((s?.length ?: 0) > 0) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.library_search_fragment, container, false)
        arguments?.apply {
            searchContent = getString("search_content", "")
            fromNewNote = getBoolean("from_new_note", false)
        }
        searchListener = FileSharingAppAdapter(this)
        view?.apply {
            searchEditText = findViewById(R.id.et_search)
            clearButton = findViewById(R.id.iv_clear)
            cancelButton = findViewById(R.id.tv_cancel)
        }
        // Listeners are attached before setText, so a prefilled query also fires afterTextChanged
        // and shows the clear button; setSelection puts the cursor at the end, e.g. index 5 for
        // "hello".
        searchEditText?.apply {
            addTextChangedListener(this@LibrarySearchFragment)
            setOnEditorActionListener(this@LibrarySearchFragment)
            searchContent?.let {
                setText(it)
                setSelection(it.length)
            }
        }
        clearButton?.let {
            it.setOnClickListener(SearchClickListener(1, this))
        }
        cancelButton?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener(SearchClickListener(0, this))
        }
        return view
    }

    /**
     * Handles only the search action; returning true consumes it, while other actions return false
     * and keep their default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (fromNewNote) {
                EventTracker2.trackEvent("note", "note_editor_action", "start_search", null)
            } else {
                EventTracker2.trackEvent("Library", "start_search", " ", null)
            }
            // The query is read from the field at action time, not from searchContent.
            searchListener?.search(searchEditText?.text.toString())
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Focus is requested on every resume so typing can continue after returning.
        searchEditText?.requestFocus()
    }

    /**
     * Sends back the current field text with the matches; putParcelableArrayListExtra needs
     * Parcelable items, which MaterialInfoBean is.
     */
    override fun onSearchResult(searchResult: ArrayList<MaterialInfoBean>) {
        val data = Intent().apply {
            putExtra("search_content", searchEditText?.text.toString())
            putParcelableArrayListExtra("search_result", searchResult)
        }
        // The result is set before finishing so the caller receives it.
        setActivityResult(Activity.RESULT_OK, data)
        finishActivity()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

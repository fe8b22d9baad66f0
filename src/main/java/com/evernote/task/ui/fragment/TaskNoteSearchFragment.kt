/*
 * Lets the user pick a note by its title. Each edit of the text field reruns a title query against
 * the notes provider and drops notes whose guid is in the launching intent's
 * "extra_origin_task_note_guid" list. The rest are shown sorted by title. A tap returns that row's
 * guid and title as the activity's OK result and finishes. search rebuilds found and the adapter
 * together, so row positions always match the pairs.
 */
package com.evernote.task.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.evernote.publicinterface.NotesContract

/**
 * Finds a note by title to link to a task; notes already linked are left out. The picked note's
 * guid and title are the screen's result.
 */
class TaskNoteSearchFragment : BaseRefreshFragment() {

    private lateinit var list: ListView
    /**
     * Holds (guid, title) pairs in the same order as the adapter's rows, so a clicked position
     * indexes it directly.
     */
    private var found: List<Pair<String, String>> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val input = EditText(context)
        list = ListView(context)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) = search(s.toString())
        })
        list.setOnItemClickListener { _, _, position, _ ->
            val (guid, title) = found[position]
            activity?.setResult(Activity.RESULT_OK, Intent()
                .putExtra("extra_result_note_guid", guid)
                .putExtra("extra_result_note_title", title))
            finishActivity()
        }
        // An empty search becomes the pattern "%%", which matches every note with a non-null
        // title, so the list starts filled.
        search("")
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(list)
        }
    }

    private fun search(text: String) {
        val linked = activity?.intent?.getStringArrayListExtra("extra_origin_task_note_guid").orEmpty()
        // A null cursor gives an empty list, and a null title is kept as "" so the adapter can
        // still show the row.
        found = requireContext().contentResolver.query(NotesContract.Notes.CONTENT_URI, arrayOf("guid", "title"),
            "title LIKE ?", arrayOf("%$text%"), "title")?.use { c ->
            generateSequence { if (c.moveToNext()) Pair(c.getString(0), c.getString(1) ?: "") else null }
                .filter { it.first !in linked }.toList()
        } ?: emptyList()
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, found.map { it.second })
    }
}

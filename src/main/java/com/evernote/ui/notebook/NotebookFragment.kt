/*
 * Shows notebooks in a RecyclerView built in code around a new NotebookAdapter, and rebinds every
 * row when a sync event arrives. In this code offlineState is written only by exitActionMode,
 * which sets it back to zero.
 */
package com.evernote.ui.notebook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.EvernoteFragment
import com.obnevio.notebook.adapter.NotebookAdapter

/** The notebook list of the notebook screens. */
class NotebookFragment : EvernoteFragment() {
    /** Non-zero while the list is in its offline selection mode. */
    var offlineState = 0
        private set

    /**
     * Held so sync events can reach the adapter. It stays null until onCreateView runs, and until
     * then the sync redraw is skipped.
     */
    private var list: RecyclerView? = null

    fun exitActionMode() {
        offlineState = 0
    }

    override fun onSyncEvent(context: Context, intent: Intent) {
        list?.adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = NotebookAdapter()
            list = this
        }
}

/*
 * Lists up to five message threads of the signed-in account, newest max_message_id first. Each is
 * a single-line row showing the thread's name, or its snippet when the name is empty. The
 * constructor starts a background thread that queries the account's content provider and builds
 * both lists locally. It then posts them to the main looper, where they replace the adapter's
 * lists. Until then the adapter reports no rows.
 */
package com.evernote.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evernote.messaging.ThreadSuggestion
import com.evernote.publicinterface.NotesContract
import com.obnevio.login.AppGlobals
import logging.Logger

/**
 * The threads a new chat offers to continue instead: the signed-in user's most recent threads,
 * newest first, each shown by its name or else its last message. They load off the main thread
 * and show once read.
 */
class SuggestionsAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Index-aligned with labels: entry i of each describes the same row, and both change only
     * inside the main-thread post in load.
     */
    private val threads = ArrayList<ThreadSuggestion>()
    private val labels = ArrayList<String>()

    init {
        Thread { load() }.start()
    }

    private fun load() {
        val loadedThreads = ArrayList<ThreadSuggestion>()
        val loadedLabels = ArrayList<String>()
        try {
            AppGlobals.accountManager().getAccount().provider().query(NotesContract.MessageThreads.CONTENT_URI,
                arrayOf("message_thread_id", "name", "snippet"), null, null,
                "max_message_id DESC LIMIT $MAX_SUGGESTIONS")?.use { cursor ->
                while (cursor.moveToNext()) {
                    loadedThreads.add(ThreadSuggestion(cursor.getLong(0), false, true))
                    val name = cursor.getString(1)
                    // Uses the snippet when the name is null or empty, and "" when the snippet is
                    // null too, so labels holds no nulls.
                    loadedLabels.add(if (!TextUtils.isEmpty(name)) name else cursor.getString(2) ?: "")
                }
            }
        } catch (e: Exception) {
            // A failure partway through the cursor keeps the rows read so far. The post below
            // still runs and publishes those rows, or an empty list.
            LOGGER.error("Couldn't load the thread suggestions", e)
        }
        // Swapping the lists on the main thread keeps getCount and getView, which the list calls
        // there, from seeing them half-filled.
        Handler(Looper.getMainLooper()).post {
            threads.clear()
            threads.addAll(loadedThreads)
            labels.clear()
            labels.addAll(loadedLabels)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int = threads.size

    override fun getItem(position: Int): Any = threads[position]

    override fun getItemId(position: Int): Long = threads[position].threadId

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        (view.findViewById<View>(android.R.id.text1) as TextView).text = labels[position]
        return view
    }

    private companion object {
        const val MAX_SUGGESTIONS = 5
        val LOGGER = Logger(SuggestionsAdapter::class.java.simpleName, null)
    }
}

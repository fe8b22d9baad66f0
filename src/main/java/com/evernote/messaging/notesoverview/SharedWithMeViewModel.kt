/*
 * Turns screen events into states. Each event first updates the stored sort order or type filter;
 * then the attachments are queried again and rebuilt into rows, off the main thread. Starting the
 * stream with Refresh produces a first state as soon as the model is created.
 */
package com.evernote.messaging.notesoverview

import com.evernote.android.arch.mvvm.ObservableViewModel
import com.evernote.client.Account
import com.evernote.messaging.AttachmentItem
import com.evernote.messaging.notesoverview.filter.SharedWithMeFilterFragment.FilterType
import com.evernote.messaging.notesoverview.filter.SharedWithMeFilterFragment.ShareFilterItem
import com.evernote.publicinterface.NotesContract
import io.reactivex.schedulers.Schedulers

/** What the shared-with-me screen shows. */
data class SharedWithMeState(
    val items: List<Any>,
    val order: MessageAttachmentGroupOrder,
    val filterBar: FilterBar,
    val showEmptyView: Boolean,
    val showFilterEmptyView: Boolean,
    val showFle: Boolean
) {
    data class FilterBar(val filterItem: ShareFilterItem?)
}

/**
 * The notes and notebooks shared with the user in messages, filtered and sorted as the screen
 * asks, as rows: a String title heads each group.
 */
class SharedWithMeViewModel(private val account: Account) : ObservableViewModel<SharedWithMeState, UiEvent>() {

    private var order = MessageAttachmentGroupOrder.default
    private var filter: ShareFilterItem? = null

    fun currentOrder(): MessageAttachmentGroupOrder = order

    override fun onCreated() {
        // observeOn(io) runs the map, and so the query and state building, off the main thread.
        // startWith(Refresh) emits the first state without waiting for an event.
        subscribeUntilDestroyed(uiEvents.startWith(UiEvent.Refresh).observeOn(Schedulers.io()).map { event ->
            when (event) {
                is UiEvent.SortResult -> order = event.order
                is UiEvent.ReverseOrderResult -> order = order.copy(reverse = event.reverse)
                is UiEvent.FilterResult -> filter = event.filter
                is UiEvent.ClearFilter -> filter = null
                else -> Unit
            }
            buildState()
        })
    }

    /**
     * showEmptyView means no attachments at all; showFilterEmptyView means some exist but the
     * filter hides them all. A null filter, or any type other than notes or notebooks, keeps
     * everything.
     */
    private fun buildState(): SharedWithMeState {
        val all = queryAttachments()
        val shown = all.filter {
            when (filter?.filterType) {
                FilterType.NOTES -> !it.isNotebook
                FilterType.NOTEBOOKS -> it.isNotebook
                else -> true
            }
        }
        return SharedWithMeState(toRows(shown), order, SharedWithMeState.FilterBar(filter),
            showEmptyView = all.isEmpty(), showFilterEmptyView = all.isNotEmpty() && shown.isEmpty(), showFle = false)
    }

    private fun toRows(items: List<AttachmentItem>): List<Any> {
        // TITLE sorts case-insensitively and then groups by the upper-cased first letter, so
        // "apple", "Avocado", "beta" give A: apple, Avocado and B: beta. groupBy keeps keys in
        // first-seen order, so the groups come out in letter order. SHARED groups by sharer id in
        // query order. DATE sorts by thread id, descending, under one "" key.
        val groups: Map<String, List<AttachmentItem>> = when (order.orderType) {
            AttachmentGroup.MessageOrderType.TITLE ->
                items.sortedBy { it.title.lowercase() }.groupBy { it.title.take(1).uppercase() }
            AttachmentGroup.MessageOrderType.SHARED -> items.groupBy { it.sharerId.toString() }
            AttachmentGroup.MessageOrderType.DATE -> items.sortedByDescending { it.threadId }.groupBy { "" }
        }
        val rows = ArrayList<Any>()
        // Reverse flips both the order of the groups and the order within each group.
        val keys = if (order.reverse) groups.keys.reversed() else groups.keys.toList()
        for (key in keys) {
            // An empty key gets no header row, so DATE lists and items with an empty title appear
            // without a header.
            if (key.isNotEmpty()) rows.add(key)
            rows.addAll(if (order.reverse) groups.getValue(key).reversed() else groups.getValue(key))
        }
        return rows
    }

    private fun queryAttachments(): List<AttachmentItem> {
        val items = ArrayList<AttachmentItem>()
        account.provider().query(NotesContract.MessageAttachments.CONTENT_URI,
            arrayOf("guid", "title", "type", "user_id", "shard_id", "message_thread_id"),
            "guid IS NOT NULL", null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // A type value of 2 marks a notebook; a null title becomes an empty string.
                items.add(AttachmentItem(cursor.getString(0), cursor.getString(1).orEmpty(), cursor.getInt(2) == 2,
                    cursor.getInt(3), cursor.getString(4), cursor.getLong(5)))
            }
        }
        // distinctBy keeps the first row for each guid, so an attachment found in several threads
        // shows once.
        return items.distinctBy { it.guid }
    }
}

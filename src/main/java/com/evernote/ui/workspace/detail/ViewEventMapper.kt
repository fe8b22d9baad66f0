package com.evernote.ui.workspace.detail

import com.evernote.database.dao.WorkspaceItem
import com.evernote.database.dao.WorkspaceOrder
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/** The typed search text as a string. */
internal object TextMapper : Function<CharSequence, String> {
    override fun apply(t: CharSequence): String = t.toString()
}

/** A clicked row as the event the view model takes. */
internal object ItemClickMapper : Function<WorkspaceItem, WorkspaceDetailUiState> {
    override fun apply(t: WorkspaceItem): WorkspaceDetailUiState = WorkspaceDetailUiState.ItemClicked(t)
}

/** Keeps the fragment's sort order in step with the one picked in the list. */
internal class SortOrderMapper(private val fragment: WorkspaceDetailFragment) : Consumer<WorkspaceOrder> {
    override fun accept(t: WorkspaceOrder) {
        fragment.setOrder(t)
    }
}

/** Pairs the search text with the sort order. */
internal val COMBINE_FUNCTION = BiFunction<String, WorkspaceOrder, Pair<String, WorkspaceOrder>> { query, order -> query to order }

/** A search text and sort order as the event the view model takes. */
internal object ViewEventMapper : Function<Pair<String, WorkspaceOrder>, WorkspaceDetailUiState> {
    override fun apply(t: Pair<String, WorkspaceOrder>): WorkspaceDetailUiState = WorkspaceDetailUiState.SearchChanged(t.first, t.second)
}

/** What the user may not do in the workspace. */
internal object RestrictionsExtractor : Function<WorkspaceViewState, com.evernote.model.workspace.WorkspaceRestrictions> {
    override fun apply(t: WorkspaceViewState) = t.restrictions
}

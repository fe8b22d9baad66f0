/*
 * Tree entry for one view of a table note, with an icon chosen from the view's mode.
 */
package com.obnevio.verse.main.model

import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.note.Note
import com.obnevio.verse.datalayer.model.note.TableView
import com.obnevio.verse.datalayer.model.note.TableViewMode

class TableViewNode(
    val note: Note,
    val position: Int,
    spaceGuid: String,
    role: Int,
    val tableView: TableView,
) : DirectoryTreeItem(spaceGuid, role) {

    /**
     * Computed once at construction; the when must cover every mode, so a new mode needs an icon
     * here.
     */
    val iconResId = when (tableView.mode) {
        TableViewMode.TABLE -> R.drawable.ic_table_view_table
        TableViewMode.KANBAN -> R.drawable.ic_table_view_kanban
        TableViewMode.CALENDAR -> R.drawable.ic_table_view_calendar
    }
}
